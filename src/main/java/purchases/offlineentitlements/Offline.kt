package purchases.offlineentitlements

import org.json.JSONArray
import org.json.JSONObject
import purchases.CustomerInfo
import purchases.PurchasesError
import purchases.calculation.OfflineCustomerInfoCalculator
import purchases.offline.OfflineCustomerInfoManager

/** Which entitlements each product grants. */
class ProductEntitlementMapping(val entitlementsByProduct: Map<String, List<String>>)

/** Kind 0: the store's active products go on to the calculation, with the mapping. */
class ActiveProductsHandler(
    private val kind: Int,
    private val source: OfflineCustomerInfoCalculator.Source,
    private val task: CalculateOfflineCustomerInfoTask,
    private val mapping: ProductEntitlementMapping,
) : (List<String>) -> Unit {
    override fun invoke(activeProductIds: List<String>) = task.invoke(Pair(activeProductIds, mapping))
}

/** Kind 0: builds the offline customer info of [appUserId] and hands it to [onSuccess]. */
class CalculateOfflineCustomerInfoTask(
    private val calculator: OfflineCustomerInfoCalculator,
    private val onError: OfflineCustomerInfoCallback,
    private val appUserId: String,
    private val onSuccess: OfflineCustomerInfoCallback,
    private val kind: Int,
) : (Pair<List<String>, ProductEntitlementMapping>) -> Unit {
    override fun invoke(input: Pair<List<String>, ProductEntitlementMapping>) {
        onSuccess.invoke(calculator.calculate(appUserId, input.first, input.second))
    }
}

/**
 * Hands a calculation's outcome to every caller waiting for [appUserId]: kind 0 a customer info,
 * which is also kept as the offline cache, and kind 1 an error.
 */
class OfflineCustomerInfoCallback(
    private val manager: OfflineCustomerInfoManager,
    private val appUserId: String,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(outcome: Any) {
        @Suppress("UNCHECKED_CAST")
        val waiting = synchronized(manager) {
            if (kind == 0) manager.sixth = outcome
            (manager.seventh as LinkedHashMap<String, List<Pair<(CustomerInfo) -> Unit, (PurchasesError) -> Unit>>>).remove(appUserId)
        } ?: return
        for ((onSuccess, onError) in waiting) {
            if (kind == 0) onSuccess(outcome as CustomerInfo) else onError(outcome as PurchasesError)
        }
    }
}

/** Kind 0: a failed store query or a missing mapping fails the calculation. */
class OfflineErrorHandler(
    private val kind: Int,
    private val calculator: OfflineCustomerInfoCalculator,
    private val callback: OfflineCustomerInfoCallback,
) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) = callback.invoke(error)
}

/** Reads the product–entitlement mapping: {"product_entitlement_mapping": {id: {"entitlements": [...]}}}. */
internal fun parseMapping(json: JSONObject): ProductEntitlementMapping {
    val products = json.getJSONObject("product_entitlement_mapping")
    val mapping = LinkedHashMap<String, List<String>>()
    for (productId in products.keys()) {
        val entitlements: JSONArray = products.getJSONObject(productId).getJSONArray("entitlements")
        mapping[productId] = (0 until entitlements.length()).map { entitlements.getString(it) }
    }
    return ProductEntitlementMapping(mapping)
}
