/*
 * Handles an app-open ad load on the splash screen, so that navigation happens whether the ad
 * fails to load, is dismissed or cannot be shown.
 */
package app.download.callbacks

import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class SplashAppOpenLoadCallback(val activity: SplashActivity) :
    AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        activity.navigateAfterDelay()
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        // The callback is set before show, so a dismissal or a show failure still leads on.
        ad.fullScreenContentCallback = SplashFullScreenCallback(activity, 0)
        ad.show(activity)
    }
}
