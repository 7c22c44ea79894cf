package t3

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/** Deletes the events stored before [cutoff]; answers how many went. */
class OldEventsCleaner(private val store: SQLiteEventStore, private val cutoff: Long) : (SQLiteDatabase) -> Any? {
    override fun invoke(database: SQLiteDatabase): Any? =
        database.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
}

/** The upload event store, as the upload runtime's work reads it: its database, and a transaction. */
class SQLiteEventStore(context: android.content.Context) : eventstore.EventStore(context), transport.scheduling.EventStore, transport.scheduling.ClientHealthMetricsStore {
    override fun getDb(): SQLiteDatabase = database()

    fun inTransaction(function: (SQLiteDatabase) -> Any?): Any? = runInTransaction(function)

    companion object {
        /** Runs [function] over [cursor] and closes it. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: (Cursor) -> Any?): Any? = cursor.use { function(it) }
    }
}
