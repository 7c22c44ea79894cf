/*
 * Resolves a UiConfig from the remote ui_config topic. A cached value is served first; otherwise
 * the four required parts are read on the remote config's dispatcher. Topic updates and
 * scheduleRefresh start background refreshes on an IO scope, which fill or clear the per-topic
 * cache, while topic deletions evict the entry directly. When loading yields no config,
 * resolveParts classifies the reason and logs it at verbose level, and callers see only a UiConfig
 * or null.
 */
package app.uiconfig

import app.iam.sync.ConfigTopic
import app.iam.sync.RemoteConfig
import app.iam.sync.TopicListener
import app.iam.sync.UiConfigCache
import app.purchases.handlers.ActionHandler
import app.util2.AppHelpers
import purchases.UiConfig
import purchases.LogLevel
import purchases.Logger
import com.google.android.gms.internal.play_billing.SharedHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import purchases.logging.LogRegistry
import purchases.logging.LogConfig

/**
 * Resolves the UI config from [ConfigTopic.UiConfig] and caches it per topic. Parts are read
 * from the topic content through [ConfigSource.Default].
 */
internal class UiConfigResolver(
    private val remoteConfig: RemoteConfig,
) : TopicListener {

    /**
     * SupervisorJob keeps one failing refresh from cancelling the scope, so later launches still
     * run.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO
    )
    private val cache = UiConfigCache()

    override fun onTopicUpdated(topicId: Int) {
        // The refresh runs asynchronously and the listener returns before the cache changes.
        scope.launch { refreshTopic(topicId) }
    }

    override fun onTopicDeleted(topicId: Int) {
        cache.remove(topicId)
    }

    internal suspend fun getUiConfig(): UiConfig? {
        return (loadUiConfig() as? UiConfigLoaded)?.uiConfig
    }

    private suspend fun loadUiConfig(): UiConfigResult {
        // A cached value returns immediately without any remote read.
        cache.cached?.let { return UiConfigLoaded(it) }
        // When fetchRequiredParts gives null, the lambda falls back to resolveParts, which never
        // builds a config and only classifies why none exists.
        val result = AppHelpers.readRemoteConfigSafely(remoteConfig, { "the ui_config topic" }) { topicId: Int ->
            fetchRequiredParts()?.let {
                // Only the config of the still active topic is cached.
                if (remoteConfig.activeTopic.get() == topicId) cache.put(topicId, it)
                UiConfigLoaded(it)
            } ?: resolveParts()
        }
        // If the safe read yields null, the outcome is reported as Failed.
        return result as UiConfigResult? ?: UiConfigUnavailable.Failed
    }

    private suspend fun resolveParts(): UiConfigResult {
        // A disabled remote config is reported as Unavailable, not Absent.
        if (!remoteConfig.isEnabled) {
            LogRegistry.logger.warn(
                "ui_config is unavailable: remote config is disabled for this SDK configuration.",
                null
            )
            return UiConfigUnavailable.Unavailable
        }
        val topic = remoteConfig.fetchTopic(ConfigTopic.UiConfig)
        // A null topic yields an empty list, so it takes the Absent branch below.
        val present = REQUIRED_PARTS.filter { topic != null && it in topic }
        if (present.isEmpty()) {
            val level = LogLevel.VERBOSE
            val logger: Logger = LogRegistry.logger
            // The message is built only when the configured level admits VERBOSE.
            if (LogConfig.level <= level) {
                val reason =
                    if (topic == null) "is absent"
                    else "carries no ui_config part"
                logger.log(
                    SharedHelpers.logTag(level, StringBuilder("[Purchases] - ")),
                    "The ui_config topic $reason; nothing to resolve."
                )
            }
            return UiConfigUnavailable.Absent
        }
        // Parts are present but do not assemble into a UiConfig.
        val level = LogLevel.VERBOSE
        val logger: Logger = LogRegistry.logger
        if (LogConfig.level <= level) {
            logger.log(
                SharedHelpers.logTag(level, StringBuilder("[Purchases] - ")),
                "The ui_config topic carries ${present.size} of ${REQUIRED_PARTS.size} part(s) $present, " +
                        "but they could not be resolved into a UiConfig."
            )
        }
        return UiConfigUnavailable.Unavailable
    }


    /**
     * Loads the required parts. A first read that already carries any of the parts is used as
     * is; a topic that carries none of them is read again.
     *
     * Returns `null` when remote config is disabled or the topic carries none of the parts.
     */
    private suspend fun fetchRequiredParts(): UiConfig? {
        if (!remoteConfig.isEnabled) return null

        val topic = withContext(remoteConfig.dispatcher) {
            remoteConfig.fetchTopic(ConfigTopic.UiConfig)
        }
        // Traces: a null topic stays null and leads to a null return; a topic with none of the
        // parts is fetched again through fetchLatestTopic; a topic holding "app" is used as is.
        val fromDefault = if (topic == null || REQUIRED_PARTS.none { it in topic }) {
            // Nothing worth keeping yet — grab the latest copy.
            if (topic != null) {
                withContext(remoteConfig.dispatcher) {
                    remoteConfig.fetchLatestTopic(ConfigTopic.UiConfig)
                }
            } else topic
        } else topic

        // Checked again because the latest copy may still carry none of the parts.
        if (fromDefault == null || REQUIRED_PARTS.none { it in fromDefault }) return null

        val action = ActionHandler(4, ConfigTopic.UiConfig)
        return withContext(remoteConfig.dispatcher) {
            remoteConfig.readParts(
                ConfigTopic.UiConfig,
                REQUIRED_PARTS, action
            )
        }
    }

    private suspend fun refreshTopic(topicId: Int) {
        // Topics already cached are skipped, so an update to a cached topic does not re-read its
        // parts.
        if (cache.contains(topicId)) return
        // A missing topic leaves the cache untouched, whereas a topic that has no parts is evicted
        // below.
        if (remoteConfig.fetchTopic(ConfigTopic.UiConfig) == null) return
        val topic = fetchRequiredParts()
        // A null result evicts the entry, so stale configs are not kept for this topic.
        if (topic == null) cache.remove(topicId) else cache.put(topicId, topic)
    }

    fun scheduleRefresh(topicId: Int) {
        scope.launch { refreshTopic(topicId) }
    }

    private companion object {
        /**
         * A topic counts as usable when any one of these parts is present, and this order sets
         * their order in log messages.
         */
        val REQUIRED_PARTS = listOf(
            "app",
            "localizations",
            "variable_config",
            "custom_variables"
        )
    }
}
