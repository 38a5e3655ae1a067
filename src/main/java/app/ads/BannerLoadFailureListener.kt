/*
 * Listens to an AdMob AdView and, depending on mode, either shows it in the container once it
 * loads or falls back to another ad source when it fails. Modes 0 and 2 fall back to
 * AdManager.loadFacebookBanner. Mode 1 loads a Facebook native ad whose NativeAdFallbackListener
 * can step down further to a native banner. Any mode other than 0 and 1 needs the container to be
 * a RelativeLayout.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerLoadFailureListener(
    private val activity: AppCompatActivity,
    private val container: ViewGroup,
    private val adView: AdView,
    private val mode: Int
) : AdListener() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (mode) {
            0 -> {
                AdManager.loadFacebookBanner(activity, container)
            }
            1 -> {
                // Any exception while building or starting the native load is swallowed, and the
                // container is left unchanged.
                try {
                    val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    val navBanner = prefs.getString("fb_native", "").toString()

                    val nativeAd = NativeAd(activity, navBanner)
                    val fallbackListener = NativeAdFallbackListener(activity, container, nativeAd)

                    nativeAd.loadAd(
                        nativeAd.buildLoadAdConfig()
                            .withAdListener(fallbackListener)
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .build()
                    )
                } catch (_: Exception) {}
            }
            else -> {
                // Throws ClassCastException if the container is not a RelativeLayout.
                AdManager.loadFacebookBanner(activity, container as RelativeLayout)
            }
        }
    }

    override fun onAdLoaded() {
        // Each mode clears the container and adds the loaded AdView, and the else branch also
        // needs a RelativeLayout.
        when (mode) {
            0 -> {
                container.removeAllViews()
                container.addView(adView)
            }
            1 -> {
                container.removeAllViews()
                container.addView(adView)
            }
            else -> {
                val rl = container as RelativeLayout
                rl.removeAllViews()
                rl.addView(adView)
            }
        }
    }
}
