// Stand-in for Google Mobile Ads' NativeAd: a blank ad whose texts are empty until destroyed (then null).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private String headline = "", body = "", callToAction = "";

    public String getHeadline() { return headline; }

    public String getBody() { return body; }

    public String getCallToAction() { return callToAction; }

    public void destroy() { headline = body = callToAction = null; }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
