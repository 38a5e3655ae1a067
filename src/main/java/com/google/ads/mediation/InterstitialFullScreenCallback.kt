package com.google.ads.mediation

import app.ads.AdCompletionCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlin.jvm.internal.Ref

/** The interstitial is over (dismissed or not shown): drop it and continue the caller. */
class InterstitialFullScreenCallback(
    val holder: Ref.ObjectRef<InterstitialAd?>, val callback: AdCompletionCallback
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        holder.element = null
        callback.onComplete()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        holder.element = null
        callback.onComplete()
    }
}
