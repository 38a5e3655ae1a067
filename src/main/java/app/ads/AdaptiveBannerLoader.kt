/*
 * When the listened-to banner fails, builds a replacement AdMob banner sized as an anchored
 * adaptive banner for the full window width and starts loading it. The view is not placed in the
 * layout here. BannerLoadFailureListener in mode 2 inserts it once it loads, and calls
 * AdManager.loadFacebookBanner if it fails too.
 */
package app.ads

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdaptiveBannerLoader(
    private val activity: AppCompatActivity,
    private val layout: RelativeLayout
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        val adView = AdView(activity)
        val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // A missing key gives an empty ad unit id.
        val adId = prefs.getString("gl_banner", "").toString()
        adView.adUnitId = adId

        val display = activity.resources.displayMetrics
        val adWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.bounds.width()
        } else {
            display.widthPixels
        }
        // Converts pixels to dp and truncates, so 1080 px at density 2.75 gives 392.
        val adWidth = (adWidthPixels / display.density).toInt()

        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        adView.adSize = adSize

        val bundle = Bundle()
        // This extra goes to the AdMob adapter and asks for a banner that collapses at the bottom.
        bundle.putString("collapsible", "bottom")

        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            .build()

        adView.adListener = BannerLoadFailureListener(activity, layout, adView, 2)
        adView.loadAd(adRequest)
    }
}
