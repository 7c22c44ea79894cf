package app.purchases.handlers

import purchases.PurchasesError
import purchases.ReceiveCallback

/** Kind 2: a failed store request reaches the callback's error half. */
class PurchasesFailureHandler(private val kind: Int, private val callback: ReceiveCallback) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) = callback.onError(error)
}
