package transport.scheduling

import android.database.sqlite.SQLiteDatabase

/** Where upload events wait: the database they are in. */
interface EventStore {
    fun getDb(): SQLiteDatabase
}

/** Where the upload metrics (dropped-event counts) are kept. */
interface ClientHealthMetricsStore {
    fun getDb(): SQLiteDatabase
}
