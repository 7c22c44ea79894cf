package queries

import purchaselogging.ProductQueryClient

/** A products request and the [billing] client that answers it. */
class ProductQuery(@JvmField val billing: ProductQueryClient, val productIds: Set<String>)
