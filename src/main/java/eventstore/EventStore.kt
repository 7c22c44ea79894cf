/*
 * Keeps upload events in an SQLite database and counts dropped ones. persist finds or creates the
 * transport_contexts row for the event's backend name and priority, then writes the event and one
 * event_metadata row per metadata entry. loadEvents reads a context's events back by the same
 * backend name and priority. recordDropped keeps a running total per log source and reason.
 * persist and recordDropped each run inside runInTransaction, so each commits all of its rows or
 * none.
 */
package eventstore

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import clock.WallTimeClock
import droppedreasons.DropReason
import com.google.android.datatransport.runtime.TransportContext
import transport.EventData

/**
 * The upload events on SQLite: transport contexts, their events with metadata, the dropped-event
 * counts and the last metrics upload. [clock] is its clock and [config] its limits.
 */
open class EventStore(
    context: Context,
    @JvmField val clock: WallTimeClock = WallTimeClock(6),
    @JvmField val config: StoreConfig = StoreConfig(200, 7L * 24 * 60 * 60 * 1000),
) : EventStoreAccess, DropRecorder, events.EventStorage {
    /**
     * Database version 1; SQLiteOpenHelper opens the file only when database() first asks for it,
     * and runs onCreate if the file is new.
     */
    private val helper = object : SQLiteOpenHelper(context, "com.google.android.datatransport.events", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL DEFAULT 0, extras TEXT)")
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB NOT NULL)")
            db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)")
            // The primary key on (log_source, reason) keeps one row per pair, which the ON
            // CONFLICT clause in recordDropped relies on.
            db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY(log_source, reason))")
            db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)")
            // Seeds the single state row with the system time rather than clock, so
            // last_metrics_upload_ms starts at the database's creation time.
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(System.currentTimeMillis()))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    override fun database(): SQLiteDatabase = helper.writableDatabase

    /** Runs [function] in one transaction and answers what it answers. */
    fun runInTransaction(function: (SQLiteDatabase) -> Any?): Any? {
        val database = database()
        database.beginTransaction()
        try {
            val result = function(database)
            // Reached only when function returns normally; if it throws, endTransaction in the
            // finally block rolls back every write made inside it.
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /** Stores [event] for [context]; answers its row id. */
    override fun persist(context: TransportContext, event: EventData): Long = runInTransaction { database ->
        val priority = w3.PriorityMapping.toInt(context.priority)
        // Reuses the context row that has this backend name and priority, and extras take no part
        // in the match; only when no such row exists is one inserted, and its new row id is used.
        val contextId = database.rawQuery(
            "SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
            arrayOf(context.backendName, priority.toString()),
        ).use { if (it.moveToNext()) it.getLong(0) else null }
            ?: database.insert("transport_contexts", null, ContentValues().apply {
                put("backend_name", context.backendName)
                put("priority", priority)
                // Extras are stored as Base64 text; null extras leave the column null.
                put("extras", context.extras?.let { Base64.encodeToString(it, 0) })
            })
        val id = database.insert("events", null, ContentValues().apply {
            put("context_id", contextId)
            put("transport_name", event.transportName)
            put("timestamp_ms", event.eventMillis)
            put("payload", event.payload)
        })
        // Adds one metadata row per entry, linked by the new event id; an empty map adds none.
        for ((name, value) in event.metadata) {
            database.insert("event_metadata", null, ContentValues().apply {
                put("event_id", id)
                put("name", name)
                put("value", value)
            })
        }
        // The lambda's result comes back from runInTransaction as Any?, hence the cast to Long
        // below.
        id
    } as Long

    /** Up to [limit] events of [context], oldest first, without their metadata. */
    fun loadEvents(database: SQLiteDatabase, context: TransportContext, limit: Int): ArrayList<StoredEvent> {
        // Uses the caller's database and opens no transaction of its own. It filters on the same
        // backend name and priority that persist matches on, and ordering by _id returns rows in
        // insertion order.
        val events = ArrayList<StoredEvent>()
        database.rawQuery(
            "SELECT e._id, e.transport_name, e.timestamp_ms, e.payload FROM events e, transport_contexts t " +
                "WHERE e.context_id = t._id AND t.backend_name = ? AND t.priority = ? ORDER BY e._id LIMIT ?",
            arrayOf(context.backendName, w3.PriorityMapping.toInt(context.priority).toString(), limit.toString()),
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Metadata is not read here, so each event carries an empty map.
                events.add(StoredEvent(cursor.getLong(0), context, EventData(cursor.getString(1), cursor.getLong(2), cursor.getBlob(3), emptyMap())))
            }
        }
        return events
    }

    override fun recordDropped(count: Long, reason: DropReason, logSource: String) {
        // The insert creates a zero-count row for a new pair and leaves an existing row alone; the
        // update then adds count, and both run in one transaction. Example: dropping 3 and then 2
        // events of source "a" for CACHE_FULL leaves the single row ("a", 2, 5). The reason's
        // number is stored, not its ordinal.
        runInTransaction { database ->
            database.execSQL(
                "INSERT INTO log_event_dropped VALUES (?, ?, 0) ON CONFLICT(log_source, reason) DO NOTHING",
                arrayOf<Any>(logSource, reason.number),
            )
            database.execSQL(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                arrayOf<Any>(count, logSource, reason.number),
            )
        }
    }

    /**
     * An empty iterable gives "()".
     */
    companion object {
        /** [ids] as an SQL list, such as "(3,7,9)". */
        @JvmStatic
        fun idList(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}
