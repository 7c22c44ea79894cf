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

/** The upload event store, as the upload runtime's work reads it: [a] its database, [c] a transaction. */
class h(context: android.content.Context) : eventstore.EventStore(context), d_2, c_2 {
    @JvmField
    val d = config

    override fun a(): SQLiteDatabase = database()

    fun c(function: (SQLiteDatabase) -> Any?): Any? = runInTransaction(function)

    companion object {
        /** Runs [function] over [cursor] and closes it. */
        @JvmStatic
        fun i(cursor: Cursor, function: (Cursor) -> Any?): Any? = cursor.use { function(it) }
    }
}
