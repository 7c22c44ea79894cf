/*
 * Runs one of thirteen suspend operations, chosen by caseIndex, on up to three stored arguments
 * plus the receiver passed to invoke. The operations include concurrent fan-outs over keys, a wait
 * for a topic's committed state to stop changing, recovery of a Block Store user id, and
 * filesystem reads delivered either to a plugin call or to a flow. Some operations reuse others:
 * awaitCommittedChanges runs prefetchAll in its own coroutineScope, and fetchAllKeys and
 * fetchSubscriberKeys run fetchWithKey and fetchCheckpointRules once per key. Operations run only
 * for their side effects return Unit.
 */
package app.iam.sync

import android.net.Uri
import android.view.InputEvent
import billing.BillingException
import purchases.LogLevel
import blockstore.BlockstoreRecovery
import calls.rejectWith
import calls.resolveWith
import checkpoints.CheckpointRulesSource
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.getcapacitor.PluginCall
import com.google.android.gms.internal.play_billing.SharedHelpers
import app.util.AbstractHelper.Companion.toFilesystemError as toCallError
import fsmodel.FsEntry
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions.DoesNotExist as FsNotFoundException
import io.ionic.libs.ionfilesystemlib.model.IONFILEReadInChunksOptions as FsReadOptions
import fsmodel.FsRequest
import jsconv.toJsObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.withContext
import purchases.logging.LogConfig
import purchases.logging.LogRegistry
import mappers.KeyedMapper
import measurement.MeasurementAccess
import app.purchases.PurchasesUtils.Companion.readStreamChunks as readChunks
import values.ValueLoader
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.produceIn

/**
 * The meaning of each argument depends on caseIndex. A wrong type for a non-generic cast fails
 * with ClassCastException when invoke runs, but generic casts such as List<String> are unchecked.
 */
internal class PrefetchContinuation(
    private val caseIndex: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
) {

    /**
     * Only cases 0, 3, 6, 9 and 11 and the fallback read receiver. Any caseIndex outside 0 to 11,
     * negative numbers included, falls through to readFileToStream.
     */
    suspend operator fun invoke(receiver: Any?): Any? {
        return when (caseIndex) {
            0 -> prefetchAll(receiver as CoroutineScope, firstArg as List<String>, secondArg as BlobPrefetcher)
            1 -> awaitCommittedChanges(firstArg as TopicStore, secondArg as Topic)
            2 -> loadCheckpointRules(firstArg as TopicStore, secondArg as Topic, thirdArg as String)
            3 -> collectChannelFlow(receiver as CoroutineScope, firstArg as FlowCollector<Any?>, secondArg as Flow<Any?>)
            4 -> dispatchInputEvent(firstArg as MeasurementAccess, secondArg as Uri, thirdArg as InputEvent)
            5 -> fetchWithKey(firstArg as String, secondArg as ValueLoader)
            6 -> fetchAllKeys(receiver as CoroutineScope, firstArg as List<String>, secondArg as ValueLoader)
            7 -> aliasBlockstoreUser(firstArg as BlockstoreRecovery, secondArg as String, thirdArg as () -> Unit)
            8 -> showFilesystemResult(firstArg as FilesystemPlugin, secondArg as FsRequest, thirdArg as PluginCall)
            // Note the order: block gets the captured entry first and the receiver second.
            9 -> runPluginCall(receiver as FsEntry, firstArg as suspend (FsEntry, FsEntry) -> Any?, secondArg as FsEntry)
            10 -> fetchCheckpointRules(firstArg as String, secondArg as CheckpointRulesSource)
            11 -> fetchSubscriberKeys(receiver as CoroutineScope, firstArg as Set<String>, secondArg as CheckpointRulesSource)
            else -> readFileToStream(receiver as FlowCollector<Any?>, firstArg as String, secondArg as FsReadOptions)
        }
    }

    // True only when every blob was prefetched successfully (or there was nothing to prefetch).
    private suspend fun prefetchAll(scope: CoroutineScope, keys: List<String>, prefetcher: BlobPrefetcher): Any? {
        // Each key gets its own async child on the caller's scope, so all awaits run at once;
        // duplicate keys are awaited twice.
        val deferred = keys.map { key ->
            scope.async { prefetcher.awaitBlob(key) }
        }
        // awaitAll fails as soon as any child fails, so a thrown error propagates instead of
        // counting as false.
        return deferred.awaitAll().all { it }
    }

    /**
     * Returns null when no committed state exists. Otherwise it returns the first state that reads
     * back equal after its flagged blobs were awaited.
     */
    private suspend fun awaitCommittedChanges(store: TopicStore, topic: Topic): Any? {
        var currentState = store.committedState(topic)
        while (currentState != null) {
            // Only blobs whose flag is set and whose name is non-null are awaited. For example,
            // three flagged blobs, one without a name, give two keys.
            val toPrefetch = currentState.blobs.values.filter { it.flag }.mapNotNull { it.name }
            if (toPrefetch.isNotEmpty()) {
                logVerbose("Awaiting " + toPrefetch.size + " prefetch blob(s) for topic '" + topic.topicName + "'.")
                val prefetcher = store.blobPrefetcher
                // coroutineScope does not return until every prefetch child has finished, so the
                // state is re-read only after the wait. The Boolean result is not used.
                coroutineScope { prefetchAll(this, toPrefetch, prefetcher) }
            }
            val newState = store.committedState(topic)
            // Equality is checked with equals. If another commit lands during the wait, the loop
            // runs again on the new state.
            if (newState == currentState) {
                break
            }
            logVerbose("Committed '" + topic.topicName + "' changed during prefetch wait; re-awaiting.")
            currentState = newState
        }
        return currentState
    }

    private suspend fun loadCheckpointRules(store: TopicStore, topic: Topic, key: String): Any? {
        return store.checkpointRules(topic, key)
    }

    private suspend fun collectChannelFlow(scope: CoroutineScope, collector: FlowCollector<Any?>, flow: Flow<Any?>): Any? {
        // produceIn feeds a buffered channel from a producer on the scope, started ATOMIC so the
        // channel is always fed or closed by it. emitAll consumes the channel, which cancels the
        // producer if collection stops early or fails.
        collector.emitAll(flow.produceIn(scope))
        return Unit
    }

    private suspend fun dispatchInputEvent(measurement: MeasurementAccess, uri: Uri, inputEvent: InputEvent): Any? {
        measurement.manager.registerSource(uri, inputEvent)
        return Unit
    }

    private suspend fun fetchWithKey(key: String, loader: ValueLoader): Any? {
        val value = loader.loadValue(key)
        // The key is returned with its value so that callers of fetchAllKeys can match results to
        // keys.
        return Pair(key, value)
    }

    private suspend fun fetchAllKeys(scope: CoroutineScope, keys: List<String>, loader: ValueLoader): Any? {
        // distinct drops repeated keys, so ["a","b","a"] gives two loads and two pairs, in
        // first-seen order.
        val deferred = keys.distinct().map { key ->
            scope.async { fetchWithKey(key = key, loader = loader) }
        }
        return deferred.awaitAll()
    }

    private suspend fun aliasBlockstoreUser(
        recovery: BlockstoreRecovery,
        currentUserId: String,
        onComplete: () -> Unit,
    ): Any? {
        // A failed read is logged and the user is reset. The method does not rethrow.
        val data = try {
            recovery.readBlockstoreData()
        } catch (e: Exception) {
            LogRegistry.logger.error(
                "Failed to retrieve Block store data. Will not recover userId. Error: " + e.message,
                e,
            )
            recovery.resetUser(onComplete)
            return Unit
        }

        // The stored entry's bytes are decoded as UTF-8. A missing entry, or missing bytes, gives
        // null.
        val storedUserId = data["com.revenuecat.purchases.app_user_id"]?.bytes?.let { String(it, Charsets.UTF_8) }
        // Aliasing happens only when a stored id exists and differs from the current one.
        if (storedUserId == null || storedUserId == currentUserId) {
            recovery.resetUser(onComplete)
            return Unit
        }

        try {
            logDebug("Aliasing Blockstore user ID: $storedUserId with current UserID")
            recovery.userAliaser.aliasUser(storedUserId)
        } catch (e: BillingException) {
            LogRegistry.logger.error(
                "Failed to alias Block store user ID: " + e.message +
                    ". Underlying error: " + e.error.underlyingErrorMessage +
                    ". Any purchases on previous anonymous user will not be recovered.",
                e,
            )
            recovery.resetUser(onComplete)
            return Unit
        }
        // Every path that returns normally calls resetUser exactly once, so onComplete is handed
        // over even when aliasing succeeds.
        recovery.resetUser(onComplete)
        return Unit
    }

    private suspend fun showFilesystemResult(plugin: FilesystemPlugin, request: FsRequest, call: PluginCall): Any? {
        val res = plugin.controller.read(request)
        // The result holds either a value or an exception, so the call is either resolved or
        // rejected, exactly once.
        res.onSuccess { entry ->
            call.resolveWith(toJsObject(entry.toJsonValue()))
        }
        val error = res.exceptionOrNull()
        if (error != null) {
            // The rejection is built from the call's method name together with the caught error.
            call.rejectWith(toCallError(call.methodName, error))
        }
        return Unit
    }

    private suspend fun runPluginCall(receiver: FsEntry, block: suspend (FsEntry, FsEntry) -> Any?, entry: FsEntry): Any? {
        block(entry, receiver)
        return Unit
    }

    private suspend fun fetchCheckpointRules(checkpoint: String, source: CheckpointRulesSource): Any? {
        val store = source.store
        // The mapper is created fresh for each checkpoint and keyed by it.
        val mapper = KeyedMapper(17, checkpoint)
        // The fetch runs on the store's ioContext. The caller resumes in its own context once the
        // result is back.
        val rules = withContext(store.ioContext) {
            store.fetchRules(Topic.CheckpointRules, checkpoint, mapper)
        }
        return Pair(checkpoint, rules)
    }

    private suspend fun fetchSubscriberKeys(scope: CoroutineScope, checkpoints: Set<String>, source: CheckpointRulesSource): Any? {
        // A Set input already removes duplicates, so each checkpoint is fetched once,
        // concurrently. The result is a list of checkpoint-to-rules pairs.
        val deferred = checkpoints.map { checkpoint ->
            scope.async { fetchCheckpointRules(checkpoint = checkpoint, source = source) }
        }
        return deferred.awaitAll()
    }

    private suspend fun readFileToStream(collector: FlowCollector<Any?>, path: String, options: FsReadOptions): Any? {
        val file = File(path)
        // A missing path fails early with the not-found exception before any stream is opened, and
        // nothing is emitted.
        if (!file.exists()) {
            throw FsNotFoundException(path, null)
        }

        // use closes the stream even when emit throws or the collector is cancelled partway
        // through.
        FileInputStream(file).use { fis ->
            readChunks(fis, options, 8192) { chunk -> collector.emit(chunk) }
        }
        return Unit
    }

    private fun logVerbose(message: String) {
        val level = LogLevel.VERBOSE
        val handler = LogRegistry.logger
        // The message is logged only when the configured level compares at or below VERBOSE. The
        // tag comes from SharedHelpers rather than plain text.
        if (LogConfig.level <= level) {
            handler.verbose(SharedHelpers.logTag(level, StringBuilder("[Purchases] - ")), message)
        }
    }

    private fun logDebug(message: String) {
        val level = LogLevel.DEBUG
        val handler = LogRegistry.logger
        if (LogConfig.level <= level) {
            // The tag is built as the prefix plus the level name, for example "[Purchases] -
            // DEBUG".
            handler.debug("[Purchases] - " + level.name, message)
        }
    }
}
