/*
 * Decides where an onboarding-style screen goes once its ad step ends, choosing by the kind number
 * its caller passed.
 */
package app.download.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ads.AdCompletionCallback
import com.rennolix.Downloader.Video.Downloader.BoardingActivity
import com.rennolix.Downloader.Video.Downloader.InfoActivity
import com.rennolix.Downloader.Video.Downloader.PermissionActivity

/** After the ad: kind 5 (Boarding) and 6 (Info) show the next page or leave from the last; kind 7 (Result) finishes. */
class NextPageCallback(val activity: Activity, val kind: Int) : AdCompletionCallback {
    override fun onComplete() {
        when (kind) {
            5, 6 -> {
                // The cast depends on kind matching the activity. Kind 5 with any activity other
                // than BoardingActivity throws ClassCastException.
                val pager = if (kind == 5) (activity as BoardingActivity).binding.viewPager else (activity as InfoActivity).binding.viewPager
                // It advances while a later page exists. With three pages, items 0 and 1 move
                // forward and item 2 leaves. The adapter must already be set, or the !! throws.
                if (pager.currentItem < pager.adapter!!.itemCount - 1) {
                    pager.currentItem = pager.currentItem + 1
                } else {
                    // On its last page, Boarding opens the permission screen. Info instead sets
                    // the infoScreen flag in the app's private preferences, and both then finish.
                    if (kind == 5) activity.startActivity(Intent(activity, PermissionActivity::class.java))
                    else activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE).edit().putBoolean("infoScreen", true).apply()
                    activity.finish()
                }
            }
            else -> activity.finish()
        }
    }
}
