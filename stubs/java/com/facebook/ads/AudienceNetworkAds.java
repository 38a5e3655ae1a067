// Stand-in for Facebook Audience Network's AudienceNetworkAds: records its initialisation.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static Context initialized;

    public static void initialize(Context context) { initialized = context; }
}
