/*
 * Wraps the inflated ad_container view. It looks up the headline and action text views once, so
 * NativeAdLoadedListener can fill them and register them with the NativeAdView.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.rennolix.Downloader.Video.Downloader.R

/** The small native ad (layout ad_container): headline and action. */
class AdContainerBinding(val root: NativeAdView) {
    val headline: TextView = root.findViewById(R.id.adHeadline)
    val callToAction: TextView = root.findViewById(R.id.adAction)

    companion object {
        // The view is inflated without a parent, and the cast needs the layout's root to be a
        // NativeAdView.
        fun inflate(inflater: LayoutInflater) = AdContainerBinding(inflater.inflate(R.layout.ad_container, null, false) as NativeAdView)
    }
}
