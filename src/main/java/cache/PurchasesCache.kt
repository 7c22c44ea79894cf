package cache

import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject
import purchases.CustomerInfo
import purchases.common.AppConfig

/** The device cache with the customer info of each user and when it was cached. */
class PurchasesCache(preferences: SharedPreferences, apiKey: String, @JvmField val appConfig: AppConfig) :
    purchases.caching.DeviceCache(preferences, apiKey) {
    fun customerInfoKey(appUserId: String) = "com.revenuecat.purchases.$appUserId"

    fun lastUpdatedKey(appUserId: String) = "com.revenuecat.purchases.$appUserId.customerInfoLastUpdated"

    fun cacheCustomerInfo(appUserId: String, info: CustomerInfo) {
        preferences.edit()
            .putString(customerInfoKey(appUserId), info.rawData.toString())
            .putLong(lastUpdatedKey(appUserId), System.currentTimeMillis())
            .apply()
    }

    /** The cached customer info of [appUserId]; null when there is none. */
    fun getCustomerSnapshot(appUserId: String): CustomerInfo? = preferences.getString(customerInfoKey(appUserId), null)?.let {
        try {
            CustomerInfo(JSONObject(it))
        } catch (e: JSONException) {
            null
        }
    }
}
