/*
 * Handles load results for LinkActivity's rewarded ad. A loaded ad is stored in
 * activity.rewardedAd and shown at once through LinkActivity.showRewardedAd, whatever the type.
 */
package app.download.callbacks

import android.content.Context
import android.content.SharedPreferences
import com.rennolix.Downloader.Video.Downloader.LinkActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.ads.AdManager

/**
 * Type 0 is the first load. On failure it retries once as type 1 with the "gl_rewarded_extra"
 * unit, and a type-1 failure falls back to an interstitial, so there is never a second retry.
 */
class RewardedAdCallback(private val activity: LinkActivity, private val type: Int) :
    RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (type) {
            0 -> {
                // The field is cleared before the retry, so no earlier ad stays stored while the
                // second load runs.
                activity.rewardedAd = null
                val adRequest = AdRequest.Builder().build()

                val sharedPreferences: SharedPreferences = activity.getSharedPreferences(
                    "com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE
                )
                sharedPreferences.edit()

                // The retry's ad unit id is read from stored preferences rather than fixed in
                // code.
                val adUnitId =
                    sharedPreferences.getString("gl_rewarded_extra", "").toString()
                RewardedAd.load(
                    activity, adUnitId,
                    adRequest, RewardedAdCallback(activity, 1)
                )
            }

            else -> {
                activity.rewardedAd = null
                // LinkCallback type 5 is the follow-up given to the interstitial after both
                // rewarded loads have failed.
                AdManager.showInterstitial(activity, LinkCallback(activity, 5))
            }
        }
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        // Both branches are identical, so type only changes how failures are handled.
        when (type) {
            0 -> {
                activity.rewardedAd = rewardedAd
                LinkActivity.showRewardedAd(activity)
            }

            else -> {
                activity.rewardedAd = rewardedAd
                LinkActivity.showRewardedAd(activity)
            }
        }
    }
}
