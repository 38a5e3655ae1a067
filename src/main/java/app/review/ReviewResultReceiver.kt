package app.review

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.google.android.gms.tasks.TaskCompletionSource

/** Completes the review flow's task when the review dialog reports back. */
class ReviewResultReceiver(handler: Handler, private val taskSource: TaskCompletionSource<Any>) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        taskSource.trySetResult(null)
    }
}
