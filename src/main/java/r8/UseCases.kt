package r8

import purchases.PurchasesError

/** One request to the store, with what to do with its answer. */
abstract class UseCase : purchaseflow.PurchaseWorkflow {
    abstract fun onOk(received: Any?)

    abstract fun onError(error: PurchasesError)

    companion object {
        /** An OK answer goes to [onSuccess], or to the use case; any other is the use case's error. */
        @JvmStatic
        fun handleResult(useCase: UseCase, result: com.android.billingclient.api.BillingResult, received: Any?, onSuccess: ((Any?) -> Unit)?, mask: Int) {
            if (result.responseCode == 0) {
                if (onSuccess != null) onSuccess(received) else useCase.onOk(received)
            } else {
                useCase.onError(app.util2.AppHelpers.mapErrorCode(result.debugMessage ?: "", result.responseCode))
            }
        }
    }
}

/** What a purchases query asks for: the store's product type name. */
class QueryPurchasesParams(@JvmField val productType: String)

/** Queries the user's purchases of one type; they reach [onReceived] by token hash. */
class QueryPurchasesUseCase(@JvmField val params: QueryPurchasesParams, private val onReceived: (Map<String, models.StoreTransaction>) -> Unit, private val onFailed: (PurchasesError) -> Unit) : UseCase() {
    @Suppress("UNCHECKED_CAST")
    override fun onOk(received: Any?) = onReceived(received as Map<String, models.StoreTransaction>)

    override fun onError(error: PurchasesError) = onFailed(error)
}

/** What an acknowledge or consume is about: the purchase token. */
class PurchaseTokenParams(@JvmField val purchaseToken: String)

/** Acknowledges or consumes one purchase; [onDone] hears how it went. */
class ConsumeOrAcknowledgeUseCase(@JvmField val params: PurchaseTokenParams, private val onDone: (PurchasesError?) -> Unit) : UseCase() {
    override fun onOk(received: Any?) = onDone(null)

    override fun onError(error: PurchasesError) = onDone(error)
}

/** Kind 0: an acknowledge went through. */
class AcknowledgeDone(private val useCase: ConsumeOrAcknowledgeUseCase, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(token: Any?) = useCase.onOk(token)
}

/** Kind 0: a consume went through. */
class ConsumeDone(private val useCase: ConsumeOrAcknowledgeUseCase, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(token: Any?) = useCase.onOk(token)
}
