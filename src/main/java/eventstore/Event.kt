/*
 * Events carry a payload and name-value metadata. The builder adds or replaces metadata on a copy
 * and then builds a new Event.
 */
package eventstore

import transport.EventContext

/** A stored event: its payload and its metadata by name. */
data class Event(val payload: String, val metadata: Map<String, String> = emptyMap()) {
    /**
     * Copies the metadata into a LinkedHashMap, which keeps insertion order, so building never
     * changes this event.
     */
    fun toBuilder() = Builder(payload, LinkedHashMap(metadata))

    class Builder(private val payload: String, private val metadata: MutableMap<String, String>) {
        // Adding a name that already exists replaces its value instead of keeping both.
        fun addMetadata(name: String, value: String) = apply { metadata[name] = value }

        fun build() = Event(payload, metadata)
    }
}

data class Metadata(val name: String, val value: String)

data class PersistedEvent(val id: Long, val context: EventContext, val event: Event)
