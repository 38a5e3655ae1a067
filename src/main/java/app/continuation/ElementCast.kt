/*
 * Shared function that returns the element when it is a ContinuationInterceptor and null
 * otherwise.
 */
package app.continuation

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal object ElementCast {
    val instance: Function1<CoroutineContext.Element, ContinuationInterceptor?> = { element ->
        element as? ContinuationInterceptor
    }
}
