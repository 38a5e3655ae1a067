package app.review

import android.app.PendingIntent

/** A review info: [pendingIntent] opens the review dialog; [isNoOp] true means the review flow is a no-op. */
class IntentReviewInfo(val pendingIntent: PendingIntent, val isNoOp: Boolean) : ReviewInfo
