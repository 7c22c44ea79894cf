package purchases

import models.Price
import w8.Period

/** A product the store sells: its id, type, texts, price and, for a subscription, its period and base plan. */
class StoreProduct(
    val id: String,
    val type: StoreProductType,
    val title: String,
    val description: String,
    val price: Price,
    val period: Period?,
    val basePlanId: String?,
)
