// Stand-in for the AppLovin MAX native ad: what a click on it runs.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    public final Runnable onClick;

    public MaxNativeAd(Runnable onClick) { this.onClick = onClick; }
}
