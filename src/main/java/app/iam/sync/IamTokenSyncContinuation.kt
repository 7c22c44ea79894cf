/*
 * Restores IAM tokens from secure storage into a shared IamTokenStore and persists that store's
 * queued updates; it also holds two coroutine helpers, one for concurrent blob fetching and one
 * for permit-limited workflow resolution. syncTokens opens storage through loadStored and copies
 * the readable tokens into the store under the store's lock. It then marks the store loaded,
 * passes the pending listeners a success flag and finally calls writeBack. The store's tokens,
 * ready, loaded, pending and writeQueue fields are the state shared with other code.
 */
package app.iam.sync

import android.content.Context
import iam.IamTokenStore
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import storage.SecureStorage
import storage.SecureStorageException
import app.util2.AppHelpers
import workflow.WorkflowRepository
import java.util.ArrayList
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The context, input and both dispatchers are only passed on to IamTokenStore.openStorage;
 * thirdArg is the store that syncTokens fills and drains.
 */
class IamTokenSyncContinuation(
    private val context: Context,
    private val input: String,
    private val firstArg: CoroutineDispatcher,
    private val secondArg: CoroutineDispatcher,
    private val thirdArg: IamTokenStore,
) {

    suspend fun prefetchAll(keys: List<String>, workflow: BlobFetcher, sink: BlobSink): Map<String, ByteArray> =
        coroutineScope {
            // Every key is fetched concurrently; the result keeps the order of the keys.
            val result = keys.associateWith { key -> async { fetchOne(workflow, sink, key) } }
            // await rethrows a failed fetch, and coroutineScope then cancels the other fetches
            // still running.
            result.mapValues { it.value.await() }
        }

    suspend fun resolveWorkflow(
        holder: WorkflowRepository,
        block: suspend (String, suspend (String) -> Any?) -> Any?,
        name: String,
    ) {
        // The block runs while holding a permit of the repository's semaphore.
        val limiter = holder.semaphore
        limiter.acquire()
        // The finally releases the permit even when block throws or is cancelled, so acquires and
        // releases stay balanced.
        try {
            block(name, holder::resolveWorkflowBody)
        } finally {
            limiter.release()
        }
    }

    /**
     * Loads the persisted tokens into the store, notifies waiting listeners,
     * then persists every queued token update.
     */
    suspend fun syncTokens(): Unit {
        val stored = loadStored()
        val list: ArrayList<Pair<String, String>>?
        if (stored != null) {
            val names =
                try {
                    // The names from both maps are joined, so a name present in both appears
                    // twice; the containsKey check below then keeps only its first value.
                    synchronized(stored) {
                        (stored.primary.data.keys + stored.backup.data.keys).toList()
                    }
                } catch (e: SecureStorageException) {
                    AppHelpers.log("Failed to list IAM tokens; treating storage as empty.", e)
                    // A listing failure yields an empty list, not null, so the store is still
                    // marked ready.
                    emptyList()
                }
            list = ArrayList()
            for (token in names) {
                val item =
                    try {
                        val value = stored.read(token)
                        // A token whose read returns null is skipped; the bytes are decoded as
                        // UTF-8.
                        if (value != null) Pair(token, String(value, Charsets.UTF_8)) else null
                    } catch (e: SecureStorageException) {
                        AppHelpers.log("Failed to read IAM token '$token'; treating it as absent.", e)
                        null
                    }
                if (item != null) {
                    list.add(item)
                }
            }
        } else {
            list = null
        }
        val waiting = synchronized(thirdArg) {
            if (list != null) {
                for (item in list) {
                    val k = item.first
                    val v = item.second
                    // Tokens already in the store are kept, so values set before loading win over
                    // stored ones.
                    if (!thirdArg.tokens.containsKey(k)) {
                        thirdArg.tokens[k] = v
                    }
                }
            }
            // ready only records whether storage opened, and stays true even if every read failed.
            thirdArg.ready = list != null
            thirdArg.loaded = true
            // Listeners are copied and cleared under the lock but invoked after it is released, so
            // their calls do not run while holding the store's monitor.
            val copy = thirdArg.pending.toList()
            thirdArg.pending.clear()
            copy
        }
        for (listener in waiting) {
            listener(list != null)
        }
        // This runs after the listeners; with null storage it writes nothing.
        writeBack(stored)
    }

    private suspend fun fetchOne(workflow: BlobFetcher, sink: BlobSink, key: String): ByteArray {
        return workflow.fetch(sink, key)
    }

    private suspend fun loadStored(): SecureStorage? =
        IamTokenStore.openStorage(context, input, firstArg, secondArg)

    // Drains the store's update queue; updates are only persisted when storage is available.
    private suspend fun writeBack(stored: SecureStorage?) {
        for (update in thirdArg.writeQueue) {
            if (stored != null) {
                try {
                    // A null value is passed on to write as null bytes.
                    val bytes = update.value?.toByteArray(Charsets.UTF_8)
                    stored.write(update.key, bytes)
                } catch (e: SecureStorageException) {
                    AppHelpers.log("Failed to write IAM token '${update.key}'; it will not survive a restart.", e)
                }
            }
        }
    }
}
