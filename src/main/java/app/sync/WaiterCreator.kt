package app.sync

/**
 * Builds the callback that releases [semaphore] for the owner passed as [cont].
 */
class WaiterCreator(
    @JvmField val semaphore: Semaphore,
) : Function3<Any?, Any?, Any?, (Throwable?) -> Unit> {
    /**
     * The waiter and segment arguments are ignored; only cont reaches release.
     */
    override fun invoke(
        waiter: Any?,
        cont: Any?,
        segment: Any?,
    ): (Throwable?) -> Unit = { _: Throwable? -> semaphore.release(cont) }
}
