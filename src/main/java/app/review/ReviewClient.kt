package app.review

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import review.ReviewManager

/** Wraps the store's review service; [handler] delivers the review dialog's answer on the main thread. */
class ReviewClient(private val manager: ReviewManager) {
    val handler = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    fun requestReviewFlow(): Task<Any> = manager.requestReviewFlow() as Task<Any>
}
