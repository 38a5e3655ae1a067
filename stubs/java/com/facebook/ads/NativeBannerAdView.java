// Stand-in for Facebook Audience Network's NativeBannerAdView: renders a native banner as a blank view of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class NativeBannerAdView extends RelativeLayout {
    private NativeBannerAdView(Context context) { super(context); }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        View view = new NativeBannerAdView(context);
        view.setMinimumHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public enum Type {
        HEIGHT_100(100);

        final int height;

        Type(int height) { this.height = height; }
    }
}
