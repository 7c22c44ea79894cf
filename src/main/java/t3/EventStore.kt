package t3

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/** Where upload events wait: the database they are in. */
interface d_2 {
    fun a(): SQLiteDatabase
}

/** Where the upload metrics (dropped-event counts) are kept. */
interface c_2 {
    fun a(): SQLiteDatabase
}

/** Deletes the events stored before [cutoff]; answers how many went. */
class e_2(private val store: h, private val cutoff: Long) : (SQLiteDatabase) -> Any? {
    override fun invoke(database: SQLiteDatabase): Any? =
        database.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
}

/** The store's limits: events older than [d] milliseconds are cleaned up. */
class StoreConfig(@JvmField val d: Long)

/**
 * The upload events on SQLite: transport contexts, their events, the dropped-event counts and
 * the last metrics upload. [b] is its clock and [d] its limits.
 */
class h(
    context: android.content.Context,
    @JvmField val b: q.b_2 = q.b_2(6),
    @JvmField val d: StoreConfig = StoreConfig(7L * 24 * 60 * 60 * 1000),
) : d_2, c_2 {
    private val helper = object : android.database.sqlite.SQLiteOpenHelper(context, "com.google.android.datatransport.events", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL DEFAULT 0, extras TEXT)")
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB NOT NULL)")
            db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY(log_source, reason))")
            db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)")
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(System.currentTimeMillis()))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    override fun a(): SQLiteDatabase = helper.writableDatabase

    /** Runs [function] in one transaction and answers what it answers. */
    fun c(function: (SQLiteDatabase) -> Any?): Any? {
        val database = a()
        database.beginTransaction()
        try {
            val result = function(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /** Stores one event of [transportContext]. */
    fun persist(transportContext: m3.i, transportName: String, payload: ByteArray): Long = c { database ->
        val extras = transportContext.b?.let { android.util.Base64.encodeToString(it, 0) }
        val priority = w3.a_2.a(transportContext.c)
        val contextId = database.rawQuery(
            "SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
            arrayOf(transportContext.a, priority.toString()),
        ).use { if (it.moveToNext()) it.getLong(0) else null }
            ?: database.insert("transport_contexts", null, android.content.ContentValues().apply {
                put("backend_name", transportContext.a)
                put("priority", priority)
                put("extras", extras)
            })
        database.insert("events", null, android.content.ContentValues().apply {
            put("context_id", contextId)
            put("transport_name", transportName)
            put("timestamp_ms", b.c())
            put("payload", payload)
        })
    } as Long

    companion object {
        /** Runs [function] over [cursor] and closes it. */
        @JvmStatic
        fun i(cursor: Cursor, function: (Cursor) -> Any?): Any? = cursor.use { function(it) }
    }
}
