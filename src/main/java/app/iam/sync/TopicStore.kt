package app.iam.sync

import kotlin.coroutines.CoroutineContext
import mappers.KeyedMapper

/**
 * Remote config as committed topics with their blobs.
 */
interface TopicStore {
    val blobPrefetcher: BlobPrefetcher
    val ioContext: CoroutineContext

    suspend fun committedState(topic: Topic): TopicState?

    /** The rule of one checkpoint of the topic, or null. */
    suspend fun checkpointRules(topic: Topic, key: String): Any?

    /** The item of the topic, read and mapped, or null. */
    suspend fun fetchRules(topic: Topic, id: String, mapper: KeyedMapper): Any?
}
