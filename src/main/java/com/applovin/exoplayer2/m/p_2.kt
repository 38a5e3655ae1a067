package com.applovin.exoplayer2.m

import android.app.Activity
import android.content.Intent
import app.ads.AdCompletionCallback
import com.rennolix.Downloader.Video.Downloader.BoardingActivity
import com.rennolix.Downloader.Video.Downloader.InfoActivity
import com.rennolix.Downloader.Video.Downloader.PermissionActivity

/** After the ad: k 5 (Boarding) and 6 (Info) show the next page or leave from the last; k 7 (Result) finishes. */
class p_2(val activity: Activity, val k: Int) : AdCompletionCallback {
    override fun onComplete() {
        when (k) {
            5, 6 -> {
                val pager = if (k == 5) (activity as BoardingActivity).binding.viewPager else (activity as InfoActivity).binding.viewPager
                if (pager.currentItem < pager.adapter!!.itemCount - 1) {
                    pager.currentItem = pager.currentItem + 1
                } else {
                    if (k == 5) activity.startActivity(Intent(activity, PermissionActivity::class.java))
                    else activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", 0).edit().putBoolean("infoScreen", true).apply()
                    activity.finish()
                }
            }
            else -> activity.finish()
        }
    }
}
