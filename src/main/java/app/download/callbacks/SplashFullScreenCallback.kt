/*
 * Moves the splash screen on once a full-screen ad ends, whether the ad was dismissed or failed to
 * show.
 */
package app.download.callbacks

import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class SplashFullScreenCallback(val activity: SplashActivity, val kind: Int) :
    FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // kind is 0 from the app-open loader and 1 from the interstitial loader, but both branches
        // call navigateAfterDelay.
        when (kind) {
            0 -> activity.navigateAfterDelay()
            else -> activity.navigateAfterDelay()
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> activity.navigateAfterDelay()
            else -> activity.navigateAfterDelay()
        }
    }
}
