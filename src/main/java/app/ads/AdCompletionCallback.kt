package app.ads

/** Continues the caller once an ad step is over (shown, skipped or failed). */
fun interface AdCompletionCallback {
    fun onComplete()
}
