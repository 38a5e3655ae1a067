// Stand-in for Google Mobile Ads' AdSize (the adaptive banner sizes, in dp).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) { this.width = width; this.height = height; }

    /** Anchored: 15% of the screen height, kept within 50..90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, screenHeight(context) * 15 / 100)));
    }

    /** Inline: up to the screen height. */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, screenHeight(context));
    }

    private static int screenHeight(Context context) { return context.getResources().getConfiguration().screenHeightDp; }
}
