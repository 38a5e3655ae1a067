package app.sync

/** Something waiting for a [Semaphore] permit. */
interface Waiter
