// Stand-in for Google Mobile Ads' AdLoadCallback, with the stand-ins' load rule.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}

    /** An empty ad-unit id fails (no fill), any other loads {@code ad}; called back on the main looper. */
    public void deliver(String adUnitId, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) onAdFailedToLoad(new LoadAdError(3, "No ad config.")); else onAdLoaded(ad);
        });
    }
}
