package iam

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import storage.SecureStorage

/**
 * The IAM tokens in memory, loaded once from protected storage. Until loading ends, listeners wait
 * in pending, and updates queue in writeQueue to be persisted afterwards. The store is its own
 * lock.
 */
class IamTokenStore : features.FeatureGate() {
    /** A token change to persist; a null value removes the token. */
    data class Update(val key: String, val value: String?)

    val tokens: MutableMap<String, String> = LinkedHashMap()
    var ready = false
    var loaded = false
    val pending: MutableList<(Boolean) -> Unit> = ArrayList()
    val writeQueue: MutableList<Update> = java.util.concurrent.CopyOnWriteArrayList()

    override fun get(key: String): String? = synchronized(this) { tokens[key] }

    override fun runWhenReady(listener: (Boolean) -> Unit) {
        val now = synchronized(this) {
            if (!ready) pending.add(listener)
            ready
        }
        if (now) listener(loaded)
    }

    /** Sets a token now and queues it to be persisted. */
    fun put(key: String, value: String?) {
        synchronized(this) {
            if (value == null) tokens.remove(key) else tokens[key] = value
            writeQueue.add(Update(key, value))
        }
    }

    companion object {
        /** Opens the protected storage named name, on the io dispatcher; null when unavailable. */
        suspend fun openStorage(context: Context, name: String, io: CoroutineDispatcher, main: CoroutineDispatcher): SecureStorage? =
            withContext(io) {
                try {
                    SecureStorage(
                        SecureStorage.Copy(context.getSharedPreferences("$name.iam_tokens", Context.MODE_PRIVATE)),
                        SecureStorage.Copy(context.getSharedPreferences("$name.iam_tokens.backup", Context.MODE_PRIVATE)),
                    )
                } catch (e: RuntimeException) {
                    null
                }
            }
    }
}
