/*
 * Immutable record of a resume result plus an optional cancel handler, cancellation callback,
 * idempotency token and cause, each null by default.
 */
package app.continuation

import app.sync.CancelHandler

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: Function1<Throwable, Unit>? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
)
