package app.sync

/**
 * Cancellation callback for [semaphore]: mode 0 only releases it,
 * any other mode first clears the owner through [Semaphore.ownerUpdater].
 */
class CancelHandler(
    @JvmField val semaphore: Semaphore,
    @JvmField val waiter: Waiter,
    @JvmField val mode: Int,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (mode) {
            0 -> semaphore.release(null)
            else -> {
                // Non-zero modes clear the owner first, so it is already null when release(null)
                // runs.
                Semaphore.ownerUpdater.set(semaphore, null)
                semaphore.release(null)
            }
        }
    }
}
