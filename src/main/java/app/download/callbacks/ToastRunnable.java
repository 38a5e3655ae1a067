/*
 * Runnable that shows one short failure toast on the process screen, with the message picked by
 * mode. Several modes share a message: 0 and 1 report an audio failure, 4 and 5 an image failure,
 * and 2, 6 and 9 a media file that could not be created.
 */
package app.download.callbacks;

import android.widget.Toast;

import com.rennolix.Downloader.Video.Downloader.ProcessActivity;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final ProcessActivity activity;

    public ToastRunnable(ProcessActivity processActivity, int mode) {
        this.mode = mode;
        this.activity = processActivity;
    }

    @Override
    public final void run() {
        // Modes 3, 7 and 10 report a save error for a general, image and video file; 8 and any
        // value outside 0 to 10, negatives included, report a video failure.
        switch (mode) {
            case 0:
                // Toast.makeText requires a thread with a Looper, so callers on a plain worker
                // thread have to post this to the main thread.
                Toast.makeText(activity, "Audio download failed", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(activity, "Audio download failed", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "Failed to create media file", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(activity, "Error saving file", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(activity, "Image download failed", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(activity, "Image download failed", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(activity, "Failed to create media file", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(activity, "Error saving image file", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(activity, "Video download failed", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                Toast.makeText(activity, "Failed to create media file", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                Toast.makeText(activity, "Error saving video file", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "Video download failed", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
