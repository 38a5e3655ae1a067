package transport

import priority.Priority

/** Where events go: a backend, and the priority they are sent with. */
data class EventContext(val backendName: String, val priority: Priority) {
    fun withPriority(p: Priority) = copy(priority = p)
}
