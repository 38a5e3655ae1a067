package E1

import android.app.PendingIntent

/** A review info: [a] opens the review dialog; [b] true means the review flow is a no-op. */
class c_2(val a: PendingIntent, val b: Boolean) : b_2
