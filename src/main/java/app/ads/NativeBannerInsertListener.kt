/*
 * Last step of the native fallback chain. A loaded native banner is rendered with the HEIGHT_100
 * template and replaces the container's contents. An error sets the container to GONE, so no empty
 * slot is left. The other callbacks do nothing.
 */
package app.ads

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView

class NativeBannerInsertListener(
    private val container: ViewGroup,
    private val activity: AppCompatActivity,
    private val bannerAd: NativeBannerAd
) : NativeAdListener {

    override fun onMediaDownloaded(ad: Ad?) {}

    override fun onError(ad: Ad?, adError: AdError?) {
        container.visibility = View.GONE
    }

    override fun onAdLoaded(ad: Ad) {
        val adView = NativeBannerAdView.render(activity, bannerAd, NativeBannerAdView.Type.HEIGHT_100)
        container.removeAllViews()
        container.addView(adView)
    }

    override fun onAdClicked(ad: Ad?) {}

    override fun onLoggingImpression(ad: Ad?) {}
}
