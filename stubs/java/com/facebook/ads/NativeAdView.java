// Stand-in for Facebook Audience Network's NativeAdView: renders a native ad as a blank view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class NativeAdView extends RelativeLayout {
    private NativeAdView(Context context) { super(context); }

    public static View render(Context context, NativeAd ad) { return new NativeAdView(context); }
}
