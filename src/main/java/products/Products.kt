package products

import app.bridge.CallbackAdapter
import purchases.StoreProductType

/** What a purchases query asks for: its product type. */
class ProductQuery(@JvmField val productType: StoreProductType)

/**
 * Queries the user's purchases of the query's type; by token hash they reach [onSuccess], and a
 * failure reaches [onError].
 */
class ProductRepository(
    @JvmField val query: ProductQuery,
    @JvmField val onSuccess: Function1<Any?, Any?>,
    @JvmField val onError: Function1<Any?, Any?>,
) {
    /** Answers a store result: purchases go on by token hash, an error to [onError]. */
    fun onReceived(result: com.android.billingclient.api.BillingResult, purchases: List<*>) {
        if (result.responseCode != 0) {
            onError(app.util2.AppHelpers.mapErrorCode(result.debugMessage ?: "", result.responseCode))
            return
        }
        val type = query.productType
        onSuccess(purchases.filterIsInstance<com.android.billingclient.api.Purchase>().associate { r7.BackendStore.sha1(it.purchaseToken) to j5.StoreTransactions.toStoreTransaction(it, type, null, null, null, null) })
    }

    companion object {
        @JvmStatic
        fun fetchProducts(repository: ProductRepository, client: com.android.billingclient.api.BillingClient, typeName: String, productIds: Set<*>, listener: CallbackAdapter) {
            if (!client.isReady) throw billing.BillingException(purchases.PurchasesError(purchases.PurchasesErrorCode.StoreProblemError, "Billing client is not connected"))
            client.queryPurchasesAsync(typeName, listener)
        }
    }
}
