package purchases.json

import org.json.JSONObject
import purchases.offlineentitlements.ProductEntitlementMapping

object JsonTools {
    /** The mapping in [json]; [fromCache] says it was read from the device cache. Throws on bad JSON. */
    @JvmStatic
    fun parseProductEntitlementMapping(json: JSONObject, fromCache: Boolean): ProductEntitlementMapping =
        purchases.offlineentitlements.parseMapping(json)

    @JvmStatic
    fun withoutNullValues(map: Map<String, Any?>): Map<String, Any> {
        val result = LinkedHashMap<String, Any>()
        for ((key, value) in map) {
            if (value != null) result[key] = value
        }
        return result
    }
}
