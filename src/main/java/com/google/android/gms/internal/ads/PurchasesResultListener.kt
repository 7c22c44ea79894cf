package com.google.android.gms.internal.ads

import purchases.ProductsCallback
import purchases.PurchasesError
import purchases.ReceiveCallback
import purchases.StoreProduct

/**
 * Kind 29 hands the store's products to a [ProductsCallback], keeping for each product in
 * [target] only the base plans listed there. Any other kind hands a customer info to a
 * [ReceiveCallback].
 */
class PurchasesResultListener(private val kind: Int, private val target: Any?, private val listener: Any?) {
    fun onSuccess(value: Any?) {
        if (kind == 29) {
            @Suppress("UNCHECKED_CAST")
            val basePlans = target as Map<String, Set<String>>
            val products = (value as List<*>).filterIsInstance<StoreProduct>().filter { product ->
                val wanted = basePlans[product.id]
                wanted == null || product.basePlanId in wanted
            }
            (listener as ProductsCallback).onSuccess(products)
        } else {
            @Suppress("UNCHECKED_CAST")
            ((listener as ReceiveCallback).onSuccess as (Any?) -> Any?)(value)
        }
    }

    fun onError(error: PurchasesError) {
        if (kind == 29) (listener as ProductsCallback).onError(error) else (listener as ReceiveCallback).onError(error)
    }
}
