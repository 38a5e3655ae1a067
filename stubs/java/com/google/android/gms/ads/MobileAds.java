// Stand-in for Google Mobile Ads' MobileAds: records its initialisation.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static Context initialized;

    public static void initialize(Context context) { initialized = context; }
}
