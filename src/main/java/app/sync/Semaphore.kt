package app.sync

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A lock of [permits] free permits, held by [owner] while taken. */
class Semaphore(@Volatile @JvmField var permits: Int, @Volatile @JvmField var owner: Any? = null) {
    /** Returns a permit and clears the owner; a null [owner] releases for whoever holds it. */
    fun release(owner: Any?) {
        check(owner == null || owner === this.owner) { "Held by ${this.owner}, not by $owner" }
        this.owner = null
        permits++
    }

    companion object {
        @JvmField
        val ownerUpdater: AtomicReferenceFieldUpdater<Semaphore, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(Semaphore::class.java, Any::class.java, "owner")
    }
}
