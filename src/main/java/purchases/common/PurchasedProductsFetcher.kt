package purchases.common

import purchases.PurchasesError

/** The store's active products for a user, as the offline calculation reads them. */
class PurchasedProductsFetcher(private val billing: r7.BillingAbstract) {
    fun queryActiveProducts(appUserId: String, onSuccess: (List<String>) -> Unit, onError: (PurchasesError) -> Unit) =
        billing.queryPurchases(appUserId, { purchases -> onSuccess(purchases.values.flatMap { it.productIds }.distinct()) }, onError)
}
