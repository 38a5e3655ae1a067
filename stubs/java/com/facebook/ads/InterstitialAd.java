// Stand-in for Facebook Audience Network's InterstitialAd: a blank ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) { this.placementId = placementId; }

    public LoadConfig buildLoadAdConfig() { return new LoadConfig(); }

    /** An empty placement id fails (onError), any other loads (onAdLoaded); on the main looper. */
    public void loadAd(LoadConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) listener.onError(this, new AdError(1001, "No fill")); else listener.onAdLoaded(this);
        });
    }

    /**
     * Shows nothing and reports displayed then dismissed at once; Audience Network reports
     * dismissal when the user closes its full-screen ad.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
    }

    public static final class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) { this.listener = listener; return this; }

        public LoadConfig build() { return this; }
    }
}
