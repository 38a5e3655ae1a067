/*
 * Reacts to ad and network events for LinkActivity. After an interstitial finishes, it continues
 * the step chosen by op. A Volley error shows a toast and closes the screen, and an earned reward
 * sets the activity's rewardGranted flag.
 */
package app.download.callbacks

import android.content.Intent
import android.widget.Toast
import com.rennolix.Downloader.Video.Downloader.LinkActivity
import com.rennolix.Downloader.Video.Downloader.WatchVideoActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import app.ads.AdCompletionCallback
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * op picks the follow-up in onComplete. 0 opens the online video player with pastedTitle as its
 * URL, 2 refetches video info, and every other value opens the process screen.
 */
class LinkCallback(
    val activity: LinkActivity,
    val op: Int
) : AdCompletionCallback, OnUserEarnedRewardListener, Response.ErrorListener {

    override fun onComplete() {
        when (op) {
            0 -> {
                activity.startActivity(
                    Intent(activity, WatchVideoActivity::class.java)
                        .putExtra("onlineVideoUrl", activity.pastedTitle)
                )
            }
            
            2 -> {
                activity.fetchVideoInfo()
            }
            
            5 -> {
                activity.openProcessActivity()
            }
            
            else -> {
                activity.openProcessActivity()
            }
        }
    }
    
    override fun onErrorResponse(error: VolleyError?) {
        Toast.makeText(activity, "Url not supported, Try again!", Toast.LENGTH_LONG).show()
        // finish() closes LinkActivity right after the toast, so an unsupported URL always leaves
        // this screen.
        activity.finish()
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        activity.rewardGranted = true
    }
}
