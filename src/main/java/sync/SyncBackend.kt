package sync

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import remoteconfig.RemoteConfigManager

/**
 * Remote config as the warmers read it: the committed version, the topics, and the rule of one
 * checkpoint.
 */
interface SyncBackend : RemoteConfigManager {
    val version: AtomicInteger
    val dispatcher: CoroutineContext

    fun isSyncEnabled(): Boolean

    suspend fun fetchDimensions(type: SyncType): RemoteConfig?

    suspend fun fetchCheckpointRule(id: String): Any?
}
