package purchases

import com.google.android.gms.internal.ads.PurchasesResultListener
import models.StoreTransaction
import purchasecallbacks.PurchaseResultHandler
import purchaseinterfaces.PurchaseCallback
import results.ValidationFailure
import java.util.Date

/** Kind 0 takes a storefront country, kind 1 a customer info; errors go to [onError]. */
class ReceiveCallback(@JvmField val onSuccess: Function1<*, *>, @JvmField val onError: (PurchasesError) -> Unit, val kind: Int)

/** Kind 0: the products the store returned, or an error. */
class ProductsCallback(val onSuccess: (List<*>) -> Unit, val onError: (PurchasesError) -> Unit, val kind: Int)

/** One purchase's outcome, handed to [onSuccess] as (transaction, customer info) or to [onError]. */
class PurchaseListener(private val onSuccess: PurchaseResultHandler, private val onError: PurchaseResultHandler) : PurchaseCallback {
    override fun onCompleted(transaction: StoreTransaction, customerInfo: CustomerInfo) =
        onSuccess.invoke(Pair(transaction, customerInfo))

    override fun onError(error: PurchasesError, userCancelled: Boolean) = onError.invoke(Pair(error, userCancelled))
}

/** Records how long a purchase took before handing its outcome on to [delegate]. */
class TrackingPurchaseCallback(
    private val orchestrator: PurchasesState,
    private val purchasingData: models.PurchasingData,
    private val startedAt: Date,
    private val delegate: PurchaseCallback,
) : PurchaseCallback {
    override fun onCompleted(transaction: StoreTransaction, customerInfo: CustomerInfo) {
        orchestrator.trackPurchaseResult(purchasingData, startedAt, null)
        delegate.onCompleted(transaction, customerInfo)
    }

    override fun onError(error: PurchasesError, userCancelled: Boolean) {
        orchestrator.trackPurchaseResult(purchasingData, startedAt, error)
        delegate.onError(error, userCancelled)
    }
}

/** Kind 10: a failed validation reaches the purchase listener. */
class DispatchRunnable(private val kind: Int, private val listener: PurchaseCallback, private val validation: ValidationFailure) : Runnable {
    override fun run() = listener.onError(validation.error, false)
}

/** Kind 21: purchases are not finished by the SDK; kind 29: no add-ons to check. */
class LogMessageLambda(private val intent: LogIntent, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        21 -> "finishTransactions is set to false and a purchase has been started. Are you sure you want to do this?"
        else -> "No add-ons to validate."
    }
}

/** Kind 1: the product change about to start. */
class ProductChangeLogMessage(
    private val intent: LogIntent,
    private val purchasingData: models.PurchasingData,
    private val offeringContext: OfferingContext?,
    private val oldProductId: String,
    private val replacementMode: models.ReplacementMode?,
    private val kind: Int,
) : () -> String {
    override fun invoke(): String = "Product change from $oldProductId to ${purchasingData.productIdentifier()}" +
        (offeringContext?.let { " (offering ${it.offeringIdentifier})" } ?: "") +
        (replacementMode?.let { " with $it" } ?: "") + "."
}

/** Continues a product change once the old purchase is found: the store's flow replaces it. */
class ProductChangeCallback(
    private val orchestrator: PurchasesState,
    private val activity: android.app.Activity,
    private val appUserId: String,
    private val purchasingData: models.PurchasingData,
    private val replacementMode: models.ReplacementMode?,
    private val offeringContext: OfferingContext?,
    private val isPersonalizedPrice: Boolean?,
    private val oldProductId: kotlin.jvm.internal.Ref.ObjectRef<String>,
) : (StoreTransaction) -> Unit {
    override fun invoke(oldPurchase: StoreTransaction) {
        orchestrator.billing.makePurchase(activity, appUserId, purchasingData, Pair(oldPurchase, replacementMode), offeringContext, isPersonalizedPrice)
    }
}

/** What a purchase is made with. */
class PurchaseParams(
    val activity: android.app.Activity,
    val purchasingData: models.PurchasingData,
    val offeringContext: OfferingContext?,
    val isPersonalizedPrice: Boolean?,
    val oldProductId: String?,
    val replacementMode: models.ReplacementMode?,
)

/** The purchase callbacks waiting, by product id. */
class PurchasesStateSnapshot(val callbacksByProductId: Map<String, PurchaseCallback>, val appInBackground: Boolean) {
    companion object {
        /** [state] with [callbacks]; the rest of [state] is kept. */
        @JvmStatic
        fun copyWith(state: PurchasesStateSnapshot, callbacks: Map<String, PurchaseCallback>, unused: Boolean, mask: Int) =
            PurchasesStateSnapshot(callbacks, state.appInBackground)
    }
}

/** Holds the current purchase state. */
class StateHolder : state.StateStore {
    @Volatile
    private var state = PurchasesStateSnapshot(emptyMap(), false)

    fun current(): PurchasesStateSnapshot = state

    fun set(state: PurchasesStateSnapshot) {
        this.state = state
    }
}
