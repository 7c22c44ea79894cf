package eventstore

import com.google.android.datatransport.runtime.TransportContext
import transport.EventData

/** A function of the open database, run in a transaction. */
fun interface DatabaseFunction {
    fun apply(database: Any?): Any?
}

/** Gives the database that upload events are kept in. */
interface EventStoreAccess {
    fun database(): android.database.sqlite.SQLiteDatabase
}

/** Counts the upload events that were dropped. */
interface DropRecorder {
    fun recordDropped(count: Long, reason: droppedreasons.DropReason, logSource: String)
}

/** The store's limits: how many events one upload takes, and how old an event may get. */
class StoreConfig(@JvmField val loadBatchSize: Int, @JvmField val maxAgeMillis: Long)

/** A stored event: its row id, where it goes and the event. */
class StoredEvent(@JvmField val id: Long, @JvmField val context: TransportContext, @JvmField val event: EventData)

/** One metadata entry of a stored event. */
class MetadataEntry(@JvmField val key: String, @JvmField val value: String)
