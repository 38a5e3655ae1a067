/*
 * Click handler with two behaviors chosen by mode: one closes a splash dialog and reruns the
 * startup checks, the other opens a downloaded file behind an interstitial ad.
 */
package app.download.callbacks;

import android.app.Dialog;
import android.view.View;

import app.ads.AdManager;
import com.rennolix.Downloader.Video.Downloader.SplashActivity;
import download.DownloadedFile;
import media.DownloadedAdapter;

/**
 * Mode 0 expects a Dialog in first and a SplashActivity in second. Other modes expect a
 * DownloadedAdapter and a DownloadedFile. Other types throw ClassCastException.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public DialogDismissListener(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((Dialog) first).dismiss();
                ((SplashActivity) second).checkConnectionAndConsent();
                break;
            default:
                // An ActionRunner in mode 9 carries the file and the adapter and is handed to
                // showInterstitial together with the adapter's activity.
                DownloadedAdapter holder = (DownloadedAdapter) first;
                ActionRunner actionRunner = new ActionRunner(9, (DownloadedFile) second, holder);
                AdManager.showInterstitial(holder.activity, actionRunner);
                break;
        }
    }
}
