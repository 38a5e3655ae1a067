package com.google.android.gms.internal.ads

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import review.ReviewManager

/** Wraps the store's review service; [c] delivers the review dialog's answer on the main thread. */
class dl(private val manager: ReviewManager) {
    val c = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    fun requestReviewFlow(): Task<Any> = manager.requestReviewFlow() as Task<Any>
}
