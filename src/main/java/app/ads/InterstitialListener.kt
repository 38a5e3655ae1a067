/*
 * Drives a Facebook interstitial: it shows the ad as soon as it loads and calls
 * callback.onComplete once the ad is dismissed or fails, so the caller goes on either way. Each
 * when runs the same code in both branches, so mode changes nothing. The displayed, impression and
 * click events do nothing.
 */
package app.ads

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class InterstitialListener(
    private val callback: AdCompletionCallback,
    private val interstitialAd: InterstitialAd,
    private val mode: Int
) : InterstitialAdListener {

    override fun onInterstitialDisplayed(ad: Ad) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onAdLoaded(ad: Ad) {
        when (mode) {
            0 -> { interstitialAd.show() }
            else -> { interstitialAd.show() }
        }
    }

    override fun onLoggingImpression(ad: Ad) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onInterstitialDismissed(ad: Ad) {
        when (mode) {
            0 -> { callback.onComplete() }
            else -> { callback.onComplete() }
        }
    }

    /**
     * Both arguments may be null, and neither is read.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        when (mode) {
            0 -> { callback.onComplete() }
            else -> { callback.onComplete() }
        }
    }

    override fun onAdClicked(ad: Ad) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }
}
