package app.bridge

import models.ProductEntry
import purchases.ProductsHandler
import queries.ProductQuery

/** Kind 20: the in-app products join the subscriptions found before, and all go to [handler]. */
class PurchaseTask(
    private val kind: Int,
    private val query: ProductQuery,
    private val found: Map<String, List<ProductEntry>>,
    private val handler: ProductsHandler,
) : (List<ProductEntry>) -> Unit {
    override fun invoke(inApp: List<ProductEntry>) {
        val merged = LinkedHashMap(found)
        for (product in inApp) {
            merged[product.details().productId()] = merged[product.details().productId()].orEmpty() + product
        }
        handler.handle(merged)
    }
}
