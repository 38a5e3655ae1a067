// Stand-in for Google Mobile Ads' AppOpenAd: a blank ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public final class AppOpenAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        callback.deliver(adUnitId, new AppOpenAd());
    }

    /**
     * Shows nothing and reports shown, then dismissed, at once.
     */
    public void show(Activity activity) { show(() -> {}); }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
