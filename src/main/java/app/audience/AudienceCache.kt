/*
 * Keeps a per-variant cache of audience maps read from a CacheStore. preload and reload start
 * loadAudiences on a background scope, and it reads the "default" Audiences entry through
 * FileCoroutine with parseAudiences, then stores the result under the variant. invalidate drops a
 * variant so the next load reads the store again.
 */
package app.audience

import app.iam.sync.AudienceLoader
import app.iam.sync.AudienceMapCache
import app.iam.sync.CacheStore
import app.iam.sync.CacheType
import app.iam.sync.FileCoroutine
import com.google.android.gms.internal.play_billing.SharedHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import purchases.LogLevel
import purchases.logging.LogConfig
import purchases.logging.LogRegistry

internal class AudienceCache(private val dataStore: CacheStore) : AudienceLoader {

    private val audienceMap = AudienceMapCache()
    /**
     * SupervisorJob keeps one failed load from cancelling the scope or other loads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun preload(i: Int) {
        scope.launch { loadAudiences(i) }
    }

    override fun invalidate(i: Int) {
        audienceMap.remove(i)
    }

    // Reads the "default" audiences entry once per variant and caches the parsed map.
    suspend fun loadAudiences(variant: Int) {
        if (audienceMap.contains(variant)) return
        // A missing or unavailable entry leaves the variant uncached, so a later call tries again.
        val offerings = dataStore.fetchEntries(CacheType.Audiences)?.get("default") ?: return
        if (!offerings.available) return
        withContext(dataStore.dispatcher, FileCoroutine(dataStore, CacheType.Audiences, "default", ::parseAudiences))
            ?.let {
                val level = LogLevel.VERBOSE
                val handler = LogRegistry.logger
                if (LogConfig.level <= level) {
                    handler.log(
                        SharedHelpers.logTag(level, StringBuilder("[Purchases] - ")),
                        "Warmed audiences cache: ${it.size} audience(s)."
                    )
                }
                // Only a non-null parse result is stored.
                audienceMap.put(variant, it)
            }
    }

    // Parses the stored audiences blob, a JSON object, into a map.
    private fun parseAudiences(bytes: ByteArray): Map<String, Any?> {
        val root = JSONObject(String(bytes, Charsets.UTF_8))
        // Only top-level keys are mapped, so {"a":1} gives {a=1} and nested objects stay
        // JSONObject values.
        return root.keys().asSequence().associateWith { root.opt(it) }
    }

    /**
     * Does not clear the variant first, so a variant that is already cached is kept unless
     * invalidate ran before.
     */
    fun reload(i: Int) {
        scope.launch {
            loadAudiences(i)
        }
    }
}
