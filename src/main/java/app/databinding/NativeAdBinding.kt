/*
 * Wraps the inflated native_ad view. It finds the headline, body and action views once, so
 * NativeAdLoadedListener can fill all three and register them on the root ad view.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.rennolix.Downloader.Video.Downloader.R

/** The full native ad (layout native_ad): headline, body and action. */
class NativeAdBinding(val root: NativeAdView) {
    val headline: TextView = root.findViewById(R.id.adHeadline)
    val body: TextView = root.findViewById(R.id.adBody)
    val callToAction: TextView = root.findViewById(R.id.adAction)

    companion object {
        // There is no parent at inflation. The layout's root must be a NativeAdView, or the cast
        // throws.
        fun inflate(inflater: LayoutInflater) = NativeAdBinding(inflater.inflate(R.layout.native_ad, null, false) as NativeAdView)
    }
}
