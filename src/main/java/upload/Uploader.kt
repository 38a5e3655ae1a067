package upload

import eventstore.EventStore

/** Sends stored events; [healthStore] counts the ones dropped. */
class Uploader(@JvmField val eventStore: EventStore, @JvmField val healthStore: Any)
