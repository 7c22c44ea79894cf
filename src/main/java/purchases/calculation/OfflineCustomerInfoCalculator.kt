package purchases.calculation

import org.json.JSONObject
import purchases.CustomerInfo
import purchases.caching.DeviceCache
import purchases.common.PurchasedProductsFetcher
import purchases.offlineentitlements.ProductEntitlementMapping
import java.util.Date

/**
 * Builds a customer info without the backend: every active store product grants the
 * entitlements the mapping gives it, with no expiry.
 */
class OfflineCustomerInfoCalculator(val source: Source) {
    /** Where the calculation reads: the device cache and the store's active products. */
    class Source(@JvmField val deviceCache: DeviceCache, @JvmField val productsFetcher: PurchasedProductsFetcher)

    fun calculate(appUserId: String, activeProductIds: List<String>, mapping: ProductEntitlementMapping): CustomerInfo {
        val now = Date()
        val entitlements = JSONObject()
        val subscriptions = JSONObject()
        for (productId in activeProductIds) {
            subscriptions.put(productId, JSONObject().put("purchase_date", CustomerInfo.formatDate(now)))
            for (entitlement in mapping.entitlementsByProduct[productId].orEmpty()) {
                entitlements.put(entitlement, JSONObject().put("product_identifier", productId))
            }
        }
        val subscriber = JSONObject()
            .put("original_app_user_id", appUserId)
            .put("entitlements", entitlements)
            .put("subscriptions", subscriptions)
            .put("non_subscriptions", JSONObject())
        return CustomerInfo(JSONObject().put("request_date_ms", now.time).put("subscriber", subscriber))
    }
}
