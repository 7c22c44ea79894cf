package app.iam.sync

import kotlinx.coroutines.CoroutineScope

/**
 * Reads a topic item's stored content and parses it; null when nothing is stored.
 */
class FileCoroutine(
    private val store: CacheStore,
    private val type: CacheType,
    private val key: String,
    private val parse: (ByteArray) -> Map<String, Any?>,
) : suspend (CoroutineScope) -> Map<String, Any?>? {
    override suspend fun invoke(scope: CoroutineScope): Map<String, Any?>? = store.readItem(type, key)?.let(parse)
}
