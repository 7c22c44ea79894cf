/*
 * Keeps the backend's remote config as one JSON topics object plus a version counter. refresh
 * fetches the config and prefetches every blob its items name. It then swaps in the topics and
 * sets the counter, in that order, before notifying listeners by their type. Lookups parse the
 * named topic from the committed snapshot on each call. Blobs are files in blobDir named by key
 * and are downloaded on demand.
 */
package remoteconfig

import app.iam.sync.BlobFetcher
import app.iam.sync.BlobPrefetcher
import app.iam.sync.BlobRef
import app.iam.sync.BlobSink
import app.iam.sync.CacheStore
import app.iam.sync.CacheType
import app.iam.sync.ConfigTopic
import app.iam.sync.PrefetchContinuation
import app.iam.sync.Topic
import app.iam.sync.TopicState
import app.iam.sync.TopicStore
import app.purchases.handlers.ActionHandler
import checkpoints.CheckpointRulesSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import mappers.KeyedMapper
import org.json.JSONObject
import purchases.UiConfig
import purchases.networking.Backend
import sync.RemoteConfig
import sync.SyncType
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * The app's remote config: the backend's topics, committed as one version, with the blobs their
 * items name kept in [blobDir]. Each reader holds it under its own name; [listeners] hear of each
 * committed version and of the one it replaced.
 */
class RemoteConfigClient(private val backend: Backend, private val blobDir: File) :
    app.iam.sync.RemoteConfig, sync.SyncBackend, CacheStore, TopicStore, BlobPrefetcher, BlobFetcher, BlobSink {
    /**
     * One counter serves as generation, activeTopic and version, so all three read the same
     * committed version; it starts at 0.
     */
    override val generation = AtomicInteger(0)
    override val activeTopic: AtomicInteger get() = generation
    override val version: AtomicInteger get() = generation
    override val isEnabled = true
    override val dispatcher: CoroutineContext = Dispatchers.IO
    override val ioContext: CoroutineContext get() = dispatcher
    override val blobPrefetcher: BlobPrefetcher get() = this

    /** Told of each committed version: the UI config resolver, the warmers and the audience cache. */
    @JvmField
    val listeners = ArrayList<Any>()

    /**
     * Volatile so other threads see a refresh's swap; each refresh replaces the whole object
     * instead of editing it.
     */
    @Volatile
    private var topics: JSONObject = JSONObject()

    private fun topic(name: String): RemoteConfig? = topics.optJSONObject(name)?.let(RemoteConfig::parse)

    /**
     * Fetches the backend's topics. A new version is committed once the blobs its items name are
     * here; then the listeners hear of it.
     */
    suspend fun refresh() {
        // An IOException leaves the committed version untouched and notifies no one; other
        // exceptions propagate.
        val latest = try {
            backend.getRemoteConfig()
        } catch (e: IOException) {
            return
        }
        val newVersion = latest.getInt("version")
        val oldVersion = generation.get()
        // Only equality skips, so a lower version than the current one is still committed. For
        // example, with current 5 and backend 7, version 7 is committed and listeners hear 7 as
        // new and 5 as old.
        if (newVersion == oldVersion) return
        val blobs = latest.getJSONObject("topics").let { all ->
            all.keys().asSequence().flatMap { RemoteConfig.parse(all.getJSONObject(it)).items.values.mapNotNull { item -> item.blob } }.toList()
        }
        // coroutineScope returns only after coroutines started inside it finish, so the prefetch
        // comes before the commit below.
        coroutineScope { PrefetchContinuation(0, blobs, this@RemoteConfigClient, null)(this) }
        // Topics are written before the generation, so a reader that sees the new generation also
        // finds the new topics.
        topics = latest.getJSONObject("topics")
        generation.set(newVersion)
        PrefetchContinuation(1, this, Topic.CheckpointRules, null)(null)
        for (listener in listeners) {
            when (listener) {
                is app.iam.sync.TopicListener -> {
                    listener.onTopicUpdated(newVersion)
                    // 0 is the start value, so the first commit reports no deletion.
                    if (oldVersion > 0) listener.onTopicDeleted(oldVersion)
                }
                is warmup.CacheWarmer -> {
                    listener.launchWarmSubscriberDimensions(newVersion)
                    listener.invalidate(oldVersion)
                }
                is app.iam.sync.AudienceLoader -> {
                    listener.preload(newVersion)
                    listener.invalidate(oldVersion)
                }
            }
        }
    }

    override suspend fun fetchTopic(topic: ConfigTopic): RemoteConfig? = topic(topic.topicName)

    /**
     * Asks the backend on every call and leaves the committed snapshot and generation unchanged.
     */
    override suspend fun fetchLatestTopic(topic: ConfigTopic): RemoteConfig? =
        backend.getRemoteConfig().getJSONObject("topics").optJSONObject(topic.topicName)?.let(RemoteConfig::parse)

    override suspend fun readParts(topic: ConfigTopic, parts: List<String>, action: ActionHandler): UiConfig? {
        val items = topic(topic.topicName) ?: return null
        // Parts missing from the topic or lacking a payload are dropped, and each remaining
        // payload must parse as JSON.
        return action(parts.mapNotNull { part -> items[part]?.payload?.let { part to JSONObject(it) } }.toMap())
    }

    override fun isSyncEnabled(): Boolean = isEnabled

    override suspend fun fetchDimensions(type: SyncType): RemoteConfig? = topic(type.topicName)

    override suspend fun fetchCheckpointRule(id: String): Any? =
        (PrefetchContinuation(10, id, CheckpointRulesSource(this), null)(null) as Pair<*, *>).second

    override suspend fun fetchEntries(type: CacheType): Map<String, sync.Offerings>? = topic(type.topicName)?.items

    /** An item's content: the blob it names, else its payload. */
    override suspend fun readItem(type: CacheType, key: String): ByteArray? {
        val item = topic(type.topicName)?.get(key) ?: return null
        // If the named blob's file is missing, the item's payload is used as UTF-8 bytes; the
        // result is null if neither exists.
        return item.blob?.let { File(blobDir, it).takeIf(File::exists)?.readBytes() } ?: item.payload?.toByteArray(Charsets.UTF_8)
    }

    override suspend fun committedState(topic: Topic): TopicState? =
        topic(topic.topicName)?.let { items -> TopicState(items, items.items.mapValues { BlobRef(it.value.blob, it.value.blob != null) }) }

    override suspend fun checkpointRules(topic: Topic, key: String): Any? = topic(topic.topicName)?.get(key)?.payload?.let(::JSONObject)

    override suspend fun fetchRules(topic: Topic, id: String, mapper: KeyedMapper): Any? = mapper(topic(topic.topicName)?.get(id)?.payload)

    /**
     * An existing file answers at once; otherwise the blob is downloaded and stored, and only an
     * IOException turns into false.
     */
    override suspend fun awaitBlob(key: String): Boolean = File(blobDir, key).exists() || try {
        fetch(this, key)
        true
    } catch (e: IOException) {
        false
    }

    override suspend fun fetch(sink: BlobSink, key: String): ByteArray = backend.getBlob(key).also { sink.store(key, it) }

    override fun store(key: String, bytes: ByteArray) {
        // Creates the directory first, so the first blob can be written before it exists.
        blobDir.mkdirs()
        File(blobDir, key).writeBytes(bytes)
    }
}
