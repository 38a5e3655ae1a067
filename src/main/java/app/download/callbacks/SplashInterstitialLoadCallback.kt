/*
 * Handles the interstitial ad load on the splash screen, and falls back to loading an app-open ad
 * when that load fails.
 */
package app.download.callbacks

import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class SplashInterstitialLoadCallback(val activity: SplashActivity) :
    InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        activity.loadAppOpenAd()
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // Kind 1 tags this as the interstitial; after it closes or fails to show, the splash
        // screen navigates on.
        ad.fullScreenContentCallback = SplashFullScreenCallback(activity, 1)
        ad.show(activity)
    }
}
