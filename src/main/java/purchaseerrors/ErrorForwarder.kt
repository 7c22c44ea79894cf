package purchaseerrors

import app.bridge.PurchaseEventListener
import purchases.PurchasesError

/** Kind 0: a failed query reaches the listener. */
class ErrorForwarder(private val listener: PurchaseEventListener, private val kind: Int) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) = listener.onError(error)
}
