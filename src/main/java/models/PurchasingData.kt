package models

import purchases.StoreProductType

/** What a purchase buys: a product of a type. */
interface PurchasingData {
    fun productIdentifier(): String

    fun type(): StoreProductType
}

/** One phase of a subscription offer, with its billing period (ISO 8601). */
class PricingPhase(val billingPeriod: String, val price: Price)

/** A subscription to buy: its product, its base phase and any add-on products. */
class SubscriptionPurchasingData(
    val productId: String,
    val optionId: String?,
    val basePhase: PricingPhase?,
    val addOns: List<PurchasingData> = emptyList(),
) : PurchasingData {
    override fun productIdentifier(): String = productId

    override fun type(): StoreProductType = StoreProductType.SUBS
}

/** A one-time product to buy. */
class InAppPurchasingData(val productId: String) : PurchasingData {
    override fun productIdentifier(): String = productId

    override fun type(): StoreProductType = StoreProductType.INAPP
}
