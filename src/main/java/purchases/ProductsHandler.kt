package purchases

import models.ProductEntry

/** Takes the products that a query found, grouped by product id. */
fun interface ProductsHandler {
    fun handle(productsById: Map<String, List<ProductEntry>>)
}
