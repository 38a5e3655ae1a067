package app.continuation

import kotlin.coroutines.CoroutineContext

/**
 * topKey is never an ElementKey itself, however deeply keys are nested.
 */
class ElementKey(
    baseKey: CoroutineContext.Key<*>,
    private val keyFilter: Function1<CoroutineContext.Element, CoroutineContext.Element?>
) : CoroutineContext.Key<CoroutineContext.Element> {
    // Nested keys resolve to the outermost base key.
    internal val topKey: CoroutineContext.Key<*> = if (baseKey is ElementKey) baseKey.topKey else baseKey
}
