// Stand-in for the part Google Mobile Ads' full-screen ads (interstitial, app-open, rewarded) share.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    /** Runs {@code first}, then reports shown and dismissed, on the main looper. */
    protected void show(Runnable first) {
        new Handler(Looper.getMainLooper()).post(() -> {
            first.run();
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
