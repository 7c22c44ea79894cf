package warmup

import com.google.android.gms.internal.play_billing.SharedHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import purchases.logging.LogConfig
import purchases.logging.LogRegistry
import purchases.LogLevel
import app.util2.AppHelpers
import sync.Offerings
import sync.RemoteConfig
import sync.SyncBackend
import sync.SyncType
import sync.SyncWarmer
import sync.TopicCache
import util.parseSubscriberDimensionsPayload

/**
 * Populates a [TopicCache] in the background.
 *
 * [kind] selects the topic: 0 warms the subscriber dimensions, any other value warms the checkpoint rules.
 */
class CacheWarmer(
    private val backend: SyncBackend,
    private val kind: Int,
) : SyncWarmer {
    /**
     * SupervisorJob keeps one failed warm from cancelling the scope and the other warms launched
     * on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val cache = TopicCache()

    override fun launchWarmSubscriberDimensions(topicVersion: Int) {
        scope.launch { warm(topicVersion) }
    }

    fun launchWarmCheckpointRules(topicVersion: Int) {
        // warm dispatches on kind, not on which launch method was called, so both launchers warm
        // the same topic.
        scope.launch { warm(topicVersion) }
    }

    override fun invalidate(topicVersion: Int) {
        cache.clear(topicVersion)
    }

    /**
     * The subscriber dimensions cache entry: the cached state while the cache is current for the
     * backend's version, otherwise a safe read of a freshly fetched payload; a failed read yields
     * [DimensionCacheState.NoDefault].
     */
    suspend fun loadSubscriberDimensions(): DimensionCacheState {
        val version = backend.version.get()
        val cached = synchronized(cache.lock) {
            // The cached value is used while its version is at least the backend's; an older cache
            // forces a fresh fetch.
            if (cache.version < version) null else cache.value
        }
        (cached as DimensionCacheState?)?.let { return it }
        // A read that yields null falls back to NoDefault, the same as a missing default item.
        return (AppHelpers.readRemoteConfigSafely(backend, { "the subscriber dimensions" }) {
            backend
                .fetchDimensions(SyncType.SubscriberDimensions)
                .toDimensionCache()
        } as DimensionCacheState?) ?: DimensionCacheState.NoDefault
    }

    /**
     * The three-way interpretation of a fetched topic: unconfigured, default-less, or the payload.
     *
     * A null config means the topic is not configured. A missing default item or a payload that does
     * not parse means there is no default. Otherwise the payload of the default item is parsed.
     */
    fun RemoteConfig?.toDimensionCache(): DimensionCacheState {
        if (this == null) return DimensionCacheState.NotConfigured
        val envelope = this["default"] ?: return DimensionCacheState.NoDefault
        return parseSubscriberDimensionsPayload(envelope.payload)?.let(DimensionCacheState::Loaded)
            ?: DimensionCacheState.NoDefault
    }

    /** Warms the topic selected by [kind] for [topicVersion]. */
    suspend fun warm(topicVersion: Int) {
        when (kind) {
            0 -> warmSubscriberDimensions(topicVersion)
            else -> warmCheckpointRules(topicVersion)
        }
    }

    private suspend fun warmSubscriberDimensions(topicVersion: Int) {
        if (cache.shouldSkip(topicVersion)) return
        // The enabled check runs on the backend's dispatcher.
        val enabled = withContext(backend.dispatcher) { backend.isSyncEnabled() }
        if (!enabled) return
        val remote = backend.fetchDimensions(SyncType.SubscriberDimensions)
        val state = remote.toDimensionCache()
        // The backend version may change during the fetch; a result for an outdated version is
        // dropped, not committed.
        if (backend.version.get() != topicVersion) return
        // Logging happens only when commit reports true.
        if (cache.commit(topicVersion, state)) {
            val level = LogLevel.VERBOSE
            val logger = LogRegistry.logger
            // The tag and message are built only when verbose logging is enabled.
            if (LogConfig.level <= level) {
                val tag = SharedHelpers.logTag(level, StringBuilder("[Purchases] - "))
                val message = when (state) {
                    is DimensionCacheState.Loaded ->
                        "Warmed subscriber dimensions cache: ${state.snapshot.dimensions.size} dimension(s) as of " +
                            "${state.snapshot.asOf}."
                    DimensionCacheState.NotConfigured ->
                        "Warmed subscriber dimensions cache: the topic is not configured."
                    DimensionCacheState.NoDefault ->
                        "Warmed subscriber dimensions cache: the topic carries no usable default item."
                }
                logger.log(tag, message)
            }
        }
    }

    /**
     * Fetches the checkpoint rules topic, then the rule of each enabled checkpoint in parallel, and
     * commits the rules that resolved. A null topic commits nothing.
     */
    private suspend fun warmCheckpointRules(topicVersion: Int) {
        if (cache.shouldSkip(topicVersion)) return
        // A null topic returns before commit, leaving the cache as it was.
        val remote = backend.fetchDimensions(SyncType.CheckpointRules) ?: return

        val on = remote.items.filterValues(Offerings::enabled).keys
        // coroutineScope waits for every rule fetch; if one throws, the others are cancelled and
        // nothing is committed.
        val resolved = coroutineScope {
            on
                .asSequence()
                .map { id -> async { id to backend.fetchCheckpointRule(id) } }
                .toList()
                .awaitAll()
        }

        // Checkpoints whose rule came back null are dropped, so three enabled ids with one null
        // rule commit two and log "2 of 3".
        val checkpoints = resolved
            .mapNotNull { (id, rule) -> if (rule != null) id to rule else null }
            .toMap()

        val level = LogLevel.VERBOSE
        val logger = LogRegistry.logger
        if (LogConfig.level <= level) {
            logger.log(
                SharedHelpers.logTag(level, StringBuilder("[Purchases] - ")),
                "Warmed checkpoint rules cache: ${checkpoints.size} of ${on.size} prefetch checkpoint(s).",
            )
        }
        cache.commit(topicVersion, checkpoints)
    }
}
