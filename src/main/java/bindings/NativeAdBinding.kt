package bindings

import android.view.View

/** The start screen's views. */
class NativeAdBinding(
    val root: View, val btnlotside: View, val bannerAdView: View,
    val firstOption: View, val secondOption: View, val thirdOption: View, val fourthOption: View, tag: Int
)
