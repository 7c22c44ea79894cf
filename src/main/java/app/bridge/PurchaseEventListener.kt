package app.bridge

import purchases.PurchasesError

/** Told that a store request failed. */
fun interface PurchaseEventListener {
    fun onError(error: PurchasesError)
}
