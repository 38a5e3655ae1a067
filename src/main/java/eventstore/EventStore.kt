/*
 * Persists events in SQLite. Event rows are keyed by backend name and priority ordinal, metadata
 * rows point to their event id, and dropped counts are summed per backend and reason.
 */
package eventstore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import health.DropReason
import transport.EventContext

/** Events, their metadata and the dropped-event counts, in one SQLite database. */
class EventStore(context: Context, @JvmField val config: Config) : SQLiteOpenHelper(context, "events.db", null, 1) {
    class Config(@JvmField val loadBatchSize: Int)

    /**
     * SQLite keeps foreign keys off on each connection by default. Enabling them here makes
     * deleting an event cascade to its event_metadata rows.
     */
    override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, payload TEXT NOT NULL)")
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER NOT NULL REFERENCES events(_id) ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)")
        db.execSQL("CREATE TABLE dropped_events (backend TEXT NOT NULL, reason INTEGER NOT NULL, count INTEGER NOT NULL, PRIMARY KEY (backend, reason))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun getDatabase(): SQLiteDatabase = writableDatabase

    /** Up to [limit] events of [context]'s backend and priority, oldest first. */
    fun loadEvents(db: SQLiteDatabase, context: EventContext, limit: Int): MutableList<PersistedEvent> {
        val events = ArrayList<PersistedEvent>()
        // Priority is matched by its enum ordinal as text, so reordering the enum would mismatch
        // rows already stored. The use block closes the cursor.
        db.query("events", arrayOf("_id", "payload"), "backend_name = ? AND priority = ?", arrayOf(context.backendName, context.priority.ordinal.toString()), null, null, "_id", limit.toString()).use {
            while (it.moveToNext()) events.add(PersistedEvent(it.getLong(0), context, Event(it.getString(1))))
        }
        return events
    }

    /** Adds [count] to the events of [backend] dropped for [reason]. */
    fun recordDroppedEvent(count: Long, reason: DropReason, backend: String) = getDatabase().execSQL(
        "INSERT INTO dropped_events VALUES (?, ?, ?) ON CONFLICT (backend, reason) DO UPDATE SET count = count + excluded.count",
        arrayOf<Any>(backend, reason.ordinal, count),
    )

    companion object {
        @JvmStatic
        fun toIdList(events: Iterable<PersistedEvent>) = events.joinToString(",", "(", ")") { it.id.toString() }
    }
}
