/*
 * When the listened-to load fails, starts a new AdMob banner with the gl_banner unit at inline
 * adaptive size and puts it in the container at once. BannerLoadFailureListener in mode 1 adds it
 * again when it loads, or tries a Facebook native ad if it fails.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class InlineBannerLoader(
    private val activity: AppCompatActivity,
    private val container: ViewGroup
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Inline adaptive size for a fixed width of 320 dp.
        val adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 320)
        val adView = AdView(activity)
        val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val adId = prefs.getString("gl_banner", "").toString()
        adView.adUnitId = adId
        adView.adSize = adSize

        val adRequest = AdRequest.Builder().build()
        adView.adListener = BannerLoadFailureListener(activity, container, adView, 1)
        adView.loadAd(adRequest)

        container.removeAllViews()
        container.addView(adView)
    }
}
