package app.ads

import android.app.Activity
import android.view.ViewGroup
import app.databinding.AdContainerBinding
import app.databinding.NativeAdBinding
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

/** A Google native ad loaded: keep it, fill the ad views (kind 4 the full ad, else the small one), show them in layout. */
class NativeAdLoadedListener(
    val activity: Activity, val adRef: Ref.ObjectRef<NativeAd?>, val binding: Any, val layout: ViewGroup, val kind: Int
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        adRef.element = ad
        val adView = if (kind == 4) (binding as NativeAdBinding).run {
            headline.text = ad.headline; body.text = ad.body; callToAction.text = ad.callToAction
            root.headlineView = headline; root.bodyView = body; root.callToActionView = callToAction
            root
        } else (binding as AdContainerBinding).run {
            headline.text = ad.headline; callToAction.text = ad.callToAction
            root.headlineView = headline; root.callToActionView = callToAction
            root
        }
        adView.nativeAd = ad
        layout.removeAllViews()
        layout.addView(adView)
    }
}
