package purchaselogging

import models.ProductEntry
import purchases.PurchasesError
import purchases.SkuKind

/** Asks the store for products: the billing wrapper's product-details query. */
fun interface ProductQueryClient {
    fun queryProducts(kind: SkuKind, productIds: Set<String>, onReceived: (List<ProductEntry>) -> Unit, onError: (PurchasesError) -> Unit)
}
