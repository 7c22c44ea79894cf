package purchases.caching

import android.content.SharedPreferences

/** The purchases code's cache in SharedPreferences, with keys scoped by the API key. */
open class DeviceCache(preferences: SharedPreferences, apiKey: String) : t7.JsonPreferences(preferences) {
    val productEntitlementMappingCacheKey = "com.revenuecat.purchases.$apiKey.productEntitlementMapping"
}
