package purchases.common

import purchases.PurchasesError

/** The store's active products for a user, as the offline calculation reads them. */
class PurchasedProductsFetcher(private val activeProductIds: (String) -> List<String>) {
    fun queryActiveProducts(appUserId: String, onSuccess: (List<String>) -> Unit, onError: (PurchasesError) -> Unit) {
        onSuccess(activeProductIds(appUserId))
    }
}
