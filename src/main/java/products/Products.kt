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
    fun onReceived(result: o2.f_2, purchases: List<*>) {
        if (result.a != 0) {
            onError(app.util2.AppHelpers.mapErrorCode(result.c ?: "", result.a))
            return
        }
        val type = query.productType
        onSuccess(purchases.filterIsInstance<o2.m_2>().associate { r7.h0_2.p(it.b()) to j5.e_2.T(it, type, null, null, null, null) })
    }

    companion object {
        @JvmStatic
        fun fetchProducts(repository: ProductRepository, client: playstore.StoreClient, typeName: String, productIds: Set<*>, listener: CallbackAdapter) {
            if (!(client as o2.a_2).isReady) throw billing.BillingException(purchases.PurchasesError(purchases.PurchasesErrorCode.StoreProblemError, "Billing client is not connected"))
            client.queryPurchases(typeName, listener)
        }
    }
}
