/*
 * When the consent information update fails, the error is ignored and the splash screen moves on
 * through its delayed navigation, so startup does not stall here.
 */
package app.download.callbacks;

import com.rennolix.Downloader.Video.Downloader.SplashActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final SplashActivity activity;

    public ConsentFailureListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        this.activity.navigateAfterDelay();
    }
}
