/*
 * Dialog button handler for the splash screen: mode 0 sends the user to the app's store listing,
 * and every other mode closes the splash activity.
 */
package app.download.callbacks;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rennolix.Downloader.Video.Downloader.SplashActivity;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashDialogListener(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplashActivity splashActivity = this.activity;
        switch (mode) {
            case 0: {
                try {
                    // Tries the store app's market scheme first; when no app handles it, the web
                    // page for the same listing opens in a browser instead.
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rennolix.Downloader.Video.Downloader")));
                } catch (ActivityNotFoundException e) {
                    // If this intent has no handler either, the exception is not caught and
                    // propagates.
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.rennolix.Downloader.Video.Downloader")));
                }
                break;
            }
            case 1: {
                splashActivity.finish();
                break;
            }
            default: {
                splashActivity.finish();
                break;
            }
        }
    }
}
