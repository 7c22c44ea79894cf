package app.iam.sync

import app.purchases.handlers.ActionHandler
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import purchases.UiConfig
import remoteconfig.RemoteConfigManager

/**
 * Remote config as the UI-config resolver reads it.
 */
interface RemoteConfig : RemoteConfigManager {
    /** The version of the topics currently committed. */
    val activeTopic: AtomicInteger
    val isEnabled: Boolean
    val dispatcher: CoroutineContext

    suspend fun fetchTopic(topic: ConfigTopic): sync.RemoteConfig?

    /** Fetches the topic again from the server, bypassing what is committed. */
    suspend fun fetchLatestTopic(topic: ConfigTopic): sync.RemoteConfig?

    /** Reads the payload of each named part of the topic and assembles them with action. */
    suspend fun readParts(topic: ConfigTopic, parts: List<String>, action: ActionHandler): UiConfig?
}
