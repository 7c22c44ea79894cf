package r8

import purchases.PurchasesError

/** One request to the store, with what to do with its answer. */
abstract class e_2 : purchaseflow.PurchaseWorkflow {
    abstract fun onOk(received: Any?)

    abstract fun onError(error: PurchasesError)

    companion object {
        /** An OK answer goes to [onSuccess], or to the use case; any other is the use case's error. */
        @JvmStatic
        fun e(useCase: e_2, result: com.android.billingclient.api.BillingResult, received: Any?, onSuccess: ((Any?) -> Unit)?, mask: Int) {
            if (result.responseCode == 0) {
                if (onSuccess != null) onSuccess(received) else useCase.onOk(received)
            } else {
                useCase.onError(app.util2.AppHelpers.mapErrorCode(result.debugMessage ?: "", result.responseCode))
            }
        }
    }
}

/** What a purchases query asks for: the store's product type name [d]. */
class q_2(@JvmField val d: String)

/** Queries the user's purchases of one type; they reach [onReceived] by token hash. */
class n_2(@JvmField val h: q_2, private val onReceived: (Map<String, models.StoreTransaction>) -> Unit, private val onFailed: (PurchasesError) -> Unit) : e_2() {
    @Suppress("UNCHECKED_CAST")
    override fun onOk(received: Any?) = onReceived(received as Map<String, models.StoreTransaction>)

    override fun onError(error: PurchasesError) = onFailed(error)
}

/** What an acknowledge or consume is about: the purchase token [b]. */
class d_2(@JvmField val b: String)

/** Acknowledges or consumes one purchase; [onDone] hears how it went. */
class c_2(@JvmField val h_2: d_2, private val onDone: (PurchasesError?) -> Unit) : e_2() {
    override fun onOk(received: Any?) = onDone(null)

    override fun onError(error: PurchasesError) = onDone(error)
}

/** Kind 0: an acknowledge went through. */
class b_2(private val useCase: c_2, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(token: Any?) = useCase.onOk(token)
}

/** Kind 0: a consume went through. */
class h(private val useCase: c_2, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(token: Any?) = useCase.onOk(token)
}
