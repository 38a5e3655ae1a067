// Stand-in for the AppLovin MAX native ad view: a click on it runs the ad's click.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    public static void b(MaxNativeAd ad, View v) { ad.onClick.run(); }
}
