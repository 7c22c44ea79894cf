/*
 * Wraps one Play Billing ProductDetails and turns it into a StoreProduct. The price is formatted
 * from micros and currency in the default locale, the type is SUBS only for "subs", and a billing
 * period, when present, is parsed as ISO 8601.
 */
package models

import com.android.billingclient.api.ProductDetails
import purchases.StoreProduct
import purchases.StoreProductType

/** One product the store sells, as the products query reads it: its store details. */
class ProductEntry(private val details: ProductDetails) {
    fun details(): ProductDetails = details

    fun toStoreProduct(): StoreProduct {
        val price = app.purchases.PurchasesUtils.formatPrice(details.priceMicros, details.currencyCode, java.util.Locale.getDefault())
        val type = if (details.productType == "subs") StoreProductType.SUBS else StoreProductType.INAPP
        val period = details.billingPeriod?.let { app.purchases.PurchasesUtils.parseIso8601Period(it) }
        return StoreProduct(details.productId, type, details.title, details.description, price, period, details.basePlanId)
    }
}
