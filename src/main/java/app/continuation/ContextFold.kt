/*
 * Fold step for CoroutineContext.fold, chosen by kind. Kind 0, and any kind other than 1, adds the
 * element to the accumulated context with plus. Kind 1 uses the Boolean overload. The two
 * companion instances are shared, one for each kind.
 */
package app.continuation

import kotlin.coroutines.CoroutineContext

internal class ContextFold(
    private val kind: Int
) : Function2<Any, CoroutineContext.Element, Any> {

    operator fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return acc.plus(element)
    }

    // The flag is passed through unchanged.
    operator fun invoke(acc: Boolean, element: CoroutineContext.Element): Boolean {
        return acc
    }

    /**
     * Passing an accumulator of the other type throws ClassCastException.
     */
    override fun invoke(acc: Any, element: CoroutineContext.Element): Any {
        return when (kind) {
            0 -> invoke(acc as CoroutineContext, element)
            1 -> invoke(acc as Boolean, element)
            else -> invoke(acc as CoroutineContext, element)
        }
    }

    companion object {
        val plusAccumulator = ContextFold(0)
        val flagAccumulator = ContextFold(1)
    }
}
