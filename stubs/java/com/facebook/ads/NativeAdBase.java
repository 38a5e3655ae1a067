// Stand-in for Facebook Audience Network's NativeAdBase: a blank native ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private final String placementId;

    NativeAdBase(String placementId) { this.placementId = placementId; }

    public LoadConfig buildLoadAdConfig() { return new LoadConfig(); }

    /** An empty placement id fails (onError), any other loads (onAdLoaded); on the main looper. */
    public void loadAd(LoadConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) config.listener.onError(this, new AdError(1001, "No fill")); else config.listener.onAdLoaded(this);
        });
    }

    public enum MediaCacheFlag { ALL }

    public static final class LoadConfig {
        private NativeAdListener listener;
        private MediaCacheFlag mediaCacheFlag;

        public LoadConfig withAdListener(NativeAdListener listener) { this.listener = listener; return this; }

        public LoadConfig withMediaCacheFlag(MediaCacheFlag flag) { mediaCacheFlag = flag; return this; }

        public LoadConfig build() { return this; }
    }
}
