/*
 * Turns each back press on the process screen into a short toast instead of leaving the screen.
 */
package app.download.callbacks;

import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.rennolix.Downloader.Video.Downloader.ProcessActivity;

public final class BackPressBlocker extends OnBackPressedCallback {
    public final ProcessActivity activity;

    public BackPressBlocker(ProcessActivity processActivity) {
        // Starts enabled, so it takes every back press until it is disabled.
        super(true);
        this.activity = processActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        Toast.makeText(this.activity, "Downloading is running...", Toast.LENGTH_SHORT).show();
    }
}
