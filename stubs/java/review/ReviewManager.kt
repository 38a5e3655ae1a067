// Stands in for the store's review service (Play In-App Review): a request is answered with a review info
// whose PendingIntent opens this app's page in the store.
package review

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.review.ReviewInfo
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ReviewManager(private val context: Context) {
    fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo(PendingIntent.getActivity(context, 0,
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)), PendingIntent.FLAG_IMMUTABLE), false))
}
