/*
 * Handles a Facebook native ad load. On success it renders the ad into the container. On error it
 * steps down to a Facebook native banner with the fb_native_banner id, handled by
 * NativeBannerInsertListener, which hides the container if that load fails too. Media, click and
 * impression events are ignored.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeBannerAd

class NativeAdFallbackListener(
    private val activity: AppCompatActivity,
    private val container: ViewGroup,
    private val nativeAd: NativeAd
) : NativeAdListener {

    override fun onMediaDownloaded(ad: Ad?) {}

    override fun onError(ad: Ad?, adError: AdError?) {
        val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val navBanner = prefs.getString("fb_native_banner", "").toString()

        val bannerNativeAd = NativeBannerAd(activity, navBanner)
        val insertListener = NativeBannerInsertListener(container, activity, bannerNativeAd)

        bannerNativeAd.loadAd(bannerNativeAd.buildLoadAdConfig().withAdListener(insertListener).build())
    }

    override fun onAdLoaded(ad: Ad) {
        // Renders the ad held by this listener, not the ad argument.
        val adView = NativeAdView.render(activity, nativeAd)
        container.removeAllViews()
        // -1 is MATCH_PARENT for the width, and the height is fixed at 500 pixels.
        val layoutParams = LinearLayout.LayoutParams(-1, 500)
        container.addView(adView, layoutParams)
    }

    override fun onAdClicked(ad: Ad?) {}

    override fun onLoggingImpression(ad: Ad?) {}
}
