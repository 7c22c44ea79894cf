/*
 * Stand-in for Google Play services Block Store (not available here), as the purchases code's
 * user recovery reads it: the data that survives a reinstall is kept in memory for the process.
 * Aliasing goes to whoever the recovery is given.
 */
package blockstore

import java.util.concurrent.ConcurrentHashMap

class BlockstoreData(val bytes: ByteArray?)

fun interface UserAliaser {
    suspend fun aliasUser(userId: String)
}

class BlockstoreRecovery(val userAliaser: UserAliaser) {
    suspend fun readBlockstoreData(): Map<String, BlockstoreData?> = store.mapValues { BlockstoreData(it.value) }

    /** Recovery is over for this run: the current user is what Block Store keeps from now on. */
    fun resetUser(onComplete: () -> Unit) = onComplete()

    companion object {
        private val store = ConcurrentHashMap<String, ByteArray>()

        @JvmStatic
        fun storeBytes(key: String, bytes: ByteArray) {
            store[key] = bytes
        }
    }
}
