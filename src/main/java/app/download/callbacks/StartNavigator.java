/*
 * Completion callback for an ad on the start screen that opens the next screen: mode 0 the
 * downloaded files list, any other mode the main screen.
 */
package app.download.callbacks;

import android.content.Context;
import android.content.Intent;

import com.rennolix.Downloader.Video.Downloader.DownloadedActivity;
import com.rennolix.Downloader.Video.Downloader.MainActivity;
import com.rennolix.Downloader.Video.Downloader.StartActivity;

import app.ads.AdCompletionCallback;

public final class StartNavigator implements AdCompletionCallback {
    public final int mode;
    public final StartActivity activity;

    public StartNavigator(StartActivity startActivity, int mode) {
        this.mode = mode;
        this.activity = startActivity;
    }

    @Override
    public final void onComplete() {
        // Launching from the activity itself keeps the new screen in its task; nothing here
        // finishes the start activity.
        Context context = this.activity;
        switch (mode) {
            case 0: {
                context.startActivity(new Intent(context, DownloadedActivity.class));
                break;
            }
            default: {
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            }
        }
    }
}
