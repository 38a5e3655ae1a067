/*
 * Runnable that starts the next step on the process screen by showing an interstitial ad and
 * handing it an ActionRunner in mode 3 with the activity and the uri.
 */
package app.download.callbacks;

import android.net.Uri;

import app.ads.AdManager;
import com.rennolix.Downloader.Video.Downloader.ProcessActivity;

public final class DownloadRunnable implements Runnable {
    public final int mode;
    public final ProcessActivity activity;
    public final Uri uri;

    public DownloadRunnable(ProcessActivity processActivity, Uri uri, int mode) {
        this.mode = mode;
        this.activity = processActivity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        ProcessActivity processActivity = this.activity;
        // All three branches do the same thing, so the mode value does not change the result.
        switch (mode) {
            case 0: {
                AdManager.showInterstitial(processActivity, new ActionRunner(3, processActivity, uri));
                break;
            }
            case 1: {
                AdManager.showInterstitial(processActivity, new ActionRunner(3, processActivity, uri));
                break;
            }
            default: {
                AdManager.showInterstitial(processActivity, new ActionRunner(3, processActivity, uri));
                break;
            }
        }
    }
}
