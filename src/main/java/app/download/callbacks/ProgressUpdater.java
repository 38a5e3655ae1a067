/*
 * Carries a fixed percentage taken at construction and, when run, applies it to one bar-and-label
 * pair chosen by mode: 0 the first, 1 the second, any other value the third. Because it touches
 * views, it has to run on the thread that owns them.
 */
package app.download.callbacks;

import com.rennolix.Downloader.Video.Downloader.ProcessActivity;

import databinding.ActivityProcessBinding;

// Shows the download progress on one of the three progress bars and its label.
public final class ProgressUpdater implements Runnable {
    public final int mode;
    public final int progress;
    public final ProcessActivity activity;

    public ProgressUpdater(ProcessActivity processActivity, int progress, int mode) {
        this.mode = mode;
        this.activity = processActivity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Each run reads the binding from the activity anew instead of holding a reference to it.
        switch (mode) {
            case 0: {
                ProcessActivity processActivity = this.activity;
                ActivityProcessBinding progressBinding = processActivity.getBinding();
                // The value goes to the bar as given; ProgressBar itself clamps it to its range.
                progressBinding.firstProgressBar.setProgress(this.progress);
                ActivityProcessBinding textBinding = processActivity.getBinding();
                // For a progress of 42 the label reads "42/100%".
                textBinding.firstProgressText.setText(this.progress + "/100%");
                break;
            }
            case 1: {
                ProcessActivity processActivity = this.activity;
                ActivityProcessBinding progressBinding = processActivity.getBinding();
                progressBinding.secondProgressBar.setProgress(this.progress);
                ActivityProcessBinding textBinding = processActivity.getBinding();
                textBinding.secondProgressText.setText(this.progress + "/100%");
                break;
            }
            default: {
                ProcessActivity processActivity = this.activity;
                ActivityProcessBinding progressBinding = processActivity.getBinding();
                progressBinding.thirdProgressBar.setProgress(this.progress);
                ActivityProcessBinding textBinding = processActivity.getBinding();
                textBinding.thirdProgressText.setText(this.progress + "/100%");
                break;
            }
        }
    }
}
