package app.review

import android.app.PendingIntent

/** The answer to a review request: [pendingIntent] opens the review dialog; [isNoOp] true means the review flow is a no-op. */
class ReviewInfo(val pendingIntent: PendingIntent, val isNoOp: Boolean)
