// Stand-in for Google Mobile Ads' AdLoadCallback, with the stand-ins' load rule.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}

    /** An empty ad-unit id fails (no fill) after a round trip of 10 ms, any other loads {@code ad}; called back on the main looper. */
    public void deliver(String adUnitId, T ad) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId.isEmpty()) main.postDelayed(() -> onAdFailedToLoad(new LoadAdError(3, "No ad config.")), 10);
        else main.post(() -> onAdLoaded(ad));
    }
}
