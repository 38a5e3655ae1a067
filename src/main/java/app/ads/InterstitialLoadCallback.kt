/*
 * Loads an AdMob interstitial and shows it at once, falling back to a Facebook interstitial when
 * AdMob fails. On success the ad is stored in the shared holder and paired with an
 * InterstitialFullScreenCallback over that holder and callback. On failure, InterstitialListener
 * in mode 0 shows the Facebook ad and calls onComplete when it is dismissed or on error.
 */
package app.ads

import android.app.Activity
import android.content.Context
import com.facebook.ads.InterstitialAd
import com.google.ads.mediation.InterstitialFullScreenCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.jvm.internal.Ref

class InterstitialLoadCallback(
    private val activity: Activity,
    private val callback: AdCompletionCallback,
    private val holder: Ref.ObjectRef<com.google.android.gms.ads.interstitial.InterstitialAd?>
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val adId = prefs.getString("fb_interstitial", "").toString()

        val fbInterstitial = InterstitialAd(activity, adId)
        val listener = InterstitialListener(callback, fbInterstitial, 0)

        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(listener).build())
    }

    override fun onAdLoaded(ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
        holder.element = ad
        ad.fullScreenContentCallback = InterstitialFullScreenCallback(holder, callback)
        // Not null here, because element was set to ad on the line above.
        holder.element!!.show(activity)
    }
}
