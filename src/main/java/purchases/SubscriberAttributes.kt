package purchases

import app.purchases.PurchasesUtils
import app.util.AbstractHelper
import common.SubscriberAttributeError
import org.json.JSONObject
import purchases.caching.DeviceCache
import purchases.networking.Backend
import java.util.Date

/**
 * The subscriber attributes of each user, kept in the device cache under one key, and sent to
 * the backend until it has them.
 */
class SubscriberAttributes(private val cache: DeviceCache, apiKey: String, private val backend: Backend) {
    @JvmField
    val store = j2.SubscriberAttributesCache(cache, lazy { "com.revenuecat.purchases.$apiKey.subscriberAttributes" })

    /** Moves the attributes that older versions kept under one key per user to the one key. */
    @Suppress("UNCHECKED_CAST")
    fun migrateLegacy() {
        val legacy = AbstractHelper.readAllAttributes(store)
        if (legacy.isEmpty()) return
        val editor = cache.preferences.edit()
        AbstractHelper.writeToPreferences(store, legacy as LinkedHashMap<String, Map<String, Any?>>, editor)
        editor.apply()
    }

    /** Sets [values] for [appUserId], unsynced; a null value unsets the attribute. */
    @Synchronized
    fun set(appUserId: String, values: Map<String, String?>) {
        val all = LinkedHashMap(store.getAllAttributes())
        val attributes = LinkedHashMap(all[appUserId].orEmpty())
        for ((key, value) in values) {
            attributes[key] = JSONObject().put("value", value ?: JSONObject.NULL).put("set_time", Date().time).put("is_synced", false)
        }
        all[appUserId] = attributes
        cache.preferences.edit().putString(store.baseKey.value, a.PurchasesConverters.attributesToJson(all).toString()).apply()
    }

    /**
     * Sends the unsynced attributes of [appUserId]. They count as synced unless the backend
     * failed for another reason than rejecting some reserved ("$") keys.
     */
    @Synchronized
    fun sync(appUserId: String) {
        val unsynced = store.getAllAttributes()[appUserId].orEmpty().filterValues { !(it as JSONObject).optBoolean("is_synced") }
        if (unsynced.isEmpty()) return
        val attributes: Map<String?, i9.SubscriberAttribute?> = unsynced.mapValues { (key, stored) ->
            val json = stored as JSONObject
            i9.SubscriberAttribute(i9.AttributeKey(key!!), if (json.isNull("value")) null else json.getString("value"), Date(json.getLong("set_time")), false)
        }
        val response = try {
            backend.post("/v1/subscribers/$appUserId/attributes", PurchasesUtils.buildAttributesJson(mapOf<String?, Map<String?, i9.SubscriberAttribute?>>(appUserId to attributes)))
        } catch (e: java.io.IOException) {
            JSONObject().put("code", 0).put("message", e.message)
        }
        val rejected = response.optJSONArray("attribute_errors")
        val errors = (0 until (rejected?.length() ?: 0)).map {
            val error = rejected!!.getJSONObject(it)
            SubscriberAttributeError(error.getString("key_name"), response.getInt("code"), error.getString("message"))
        }
        val failed = response.has("code") && OfferingsCallback.ATTRIBUTE_ERROR_CHECK.invoke(
            PurchasesError(if (response.getInt("code") == common.BackendErrorCode.BackendInvalidSubscriberAttributes.getValue()) PurchasesErrorCode.InvalidSubscriberAttributesError else PurchasesErrorCode.NetworkError, response.optString("message")),
            errors,
        ) as Boolean
        if (!failed) {
            val all = LinkedHashMap(store.getAllAttributes())
            all[appUserId] = all[appUserId].orEmpty().mapValues { (key, stored) -> if (key in unsynced) (stored as JSONObject).put("is_synced", true) else stored }
            cache.preferences.edit().putString(store.baseKey.value, a.PurchasesConverters.attributesToJson(all).toString()).apply()
        }
    }
}
