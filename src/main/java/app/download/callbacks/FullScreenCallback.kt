/*
 * Reacts to full-screen ad events for one of two targets, chosen by type: 0 casts target to
 * LinkActivity and handles its rewarded ad, and any other value casts it to AppOpenManager. A
 * target of the wrong class for its type throws ClassCastException at the first event.
 */
package app.download.callbacks

import com.rennolix.Downloader.Video.Downloader.LinkActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.ads.AdManager
import app.ads.AppOpenManager

class FullScreenCallback(private val target: Any, private val type: Int) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        when (type) {
            0 -> {
                val activity = target as LinkActivity
                // The process screen opens only if rewardGranted is already true at dismissal, so
                // closing the ad early leaves the user on LinkActivity.
                if (activity.rewardGranted) activity.openProcessActivity()
            }

            else -> {
                val appOpenManager = target as AppOpenManager
                // The ad and the showing flag are cleared before loadAd, so the manager can fetch
                // and later show a fresh ad.
                appOpenManager.appOpenAd = null
                appOpenManager.isShowingAd = false
                appOpenManager.loadAd()
            }
        }
    }

    /**
     * Only type 0 has a fallback, an interstitial followed by LinkCallback type 6; for the other
     * target a show failure changes nothing here.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (type) {
            0 -> {
                AdManager.showInterstitial(
                    target as LinkActivity,
                    LinkCallback(target, 6)
                )
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (type) {
            // The ad is cleared once shown, so the same ad object is not shown twice.
            0 -> (target as LinkActivity).rewardedAd = null
            else -> {
                val appOpenManager = target as AppOpenManager
                appOpenManager.isShowingAd = true
            }
        }
    }
}
