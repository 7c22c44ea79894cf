package app.iam.sync

import kotlin.coroutines.CoroutineContext
import sync.Offerings

/**
 * Remote config as a store of topic items.
 */
interface CacheStore {
    val dispatcher: CoroutineContext

    suspend fun fetchEntries(type: CacheType): Map<String, Offerings>?

    /** The stored content of an item, or null. */
    suspend fun readItem(type: CacheType, key: String): ByteArray?
}
