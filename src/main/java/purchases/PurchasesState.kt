package purchases

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.internal.ads.oh0
import models.PurchasingData
import models.StoreTransaction
import purchases.common.AppConfig
import purchases.networking.Backend
import purchaseinterfaces.PurchaseCallback
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs the purchases jobs for one configured app: products from the store, purchases through
 * the store's flow and the backend's receipt check, and customer info from the backend.
 */
class PurchasesState(
    @JvmField val config: AppConfig,
    @JvmField val billing: r7.m_2,
    @JvmField val backend: Backend,
    @JvmField val identityManager: identity.IdentityManager,
) : r7.m_2.PurchasesUpdatedListener, com.getcapacitor.PurchaseCoordinator {
    @JvmField
    val configuration = AtomicReference(config)

    @JvmField
    val stateHolder = StateHolder()

    /** The storefront country, once the store has told it. */
    @JvmField
    var countryCode: String? = null

    /** Tracks purchase timings when set. */
    @JvmField
    var purchaseTracker: Any? = null

    @JvmField
    val loginLock = Any()

    @JvmField
    var loginInProgress = false

    @JvmField
    val loginWaiters = ArrayList<Any>()

    @JvmField
    val syncing = AtomicBoolean(false)

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The sync's helper: the identity manager, the backend and the event listener. */
    @JvmField
    var syncHelper: com.getcapacitor.e_2 = com.getcapacitor.e_2(identityManager, backend, null)

    /** Fetches the current user's customer info from the backend and caches it. */
    @JvmField
    val customerInfoFetcher = CustomerInfoFetcher()

    inner class CustomerInfoFetcher {
        fun fetch(callback: FetchCallback, policy: core.FetchPolicy) {
            val appUserId = identityManager.currentAppUserID
            backend.getCustomerInfo(appUserId, { info ->
                (identityManager.cache as? cache.PurchasesCache)?.cacheCustomerInfo(appUserId, info)
                runOnMain { callback.onReceived(info) }
            }, { error -> runOnMain { callback.onError(error) } })
        }
    }

    /** Ends the anonymous login: every waiter hears whether it went through. */
    fun finishLogin(succeeded: Boolean) {
        val waiters = synchronized(loginLock) {
            loginInProgress = false
            ArrayList(loginWaiters).also { loginWaiters.clear() }
        }
        for (waiter in waiters) (waiter as ResultWrapper).invoke(succeeded)
    }

    init {
        billing.purchasesUpdatedListener = this
    }

    fun isAccountSharingAllowed(): Boolean = false

    fun runOnMain(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    fun updateState(state: PurchasesStateSnapshot) = stateHolder.set(state)

    fun trackPurchaseStarted(productId: String, type: StoreProductType) {
        common.log(LogIntent.PURCHASE) { "Purchase of $productId ($type) started." }
    }

    fun trackPurchaseResult(purchasingData: PurchasingData, startedAt: Date, error: PurchasesError?) {
        val millis = Date().time - startedAt.time
        common.log(LogIntent.PURCHASE) { "Purchase of ${purchasingData.productIdentifier()} ended after $millis ms" + (error?.let { ": ${it.code}" } ?: ".") }
    }

    /** The customer info of the current user, from the backend. */
    fun fetchCustomerInfo(callback: ReceiveCallback, fetchOffline: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val onSuccess = callback.onSuccess as (CustomerInfo) -> Any?
        try {
            val info = backend.getCustomerInfo(identityManager.currentAppUserID)
            runOnMain { onSuccess(info) }
        } catch (e: Exception) {
            runOnMain { callback.onError(PurchasesError(PurchasesErrorCode.NetworkError, e.message)) }
        }
    }

    /** The store's products with [ids], of each of [types], handed to [callback]. */
    fun fetchProducts(ids: Set<String>, types: Set<StoreProductType>, unused: Map<String, Any?>, unusedContext: Any?, callback: oh0) {
        val found = ArrayList<StoreProduct>()
        val remaining = LinkedHashSet(ids)
        fun next(queue: List<StoreProductType>) {
            if (queue.isEmpty() || remaining.isEmpty()) {
                callback.onSuccess(found)
                return
            }
            billing.queryProducts(queue.first(), LinkedHashSet(remaining), { products ->
                found += products
                remaining -= products.map { it.id }.toSet()
                next(queue.drop(1))
            }, { callback.onError(it) })
        }
        next(types.toList())
    }

    /** Starts the store's flow for [purchasingData]; the outcome reaches [listener]. */
    fun startPurchase(activity: Activity, purchasingData: PurchasingData, offeringContext: OfferingContext?, isPersonalizedPrice: Boolean?, listener: PurchaseCallback) {
        val productId = purchasingData.productIdentifier()
        val appUserId = synchronized(this) {
            if (stateHolder.current().callbacksByProductId.containsKey(productId)) {
                null
            } else {
                updateState(PurchasesStateSnapshot.copyWith(stateHolder.current(), stateHolder.current().callbacksByProductId + (productId to listener), false, 29))
                identityManager.currentAppUserID
            }
        }
        if (appUserId == null) {
            dispatchError(listener, PurchasesError(PurchasesErrorCode.OperationAlreadyInProgressError, null))
            return
        }
        trackPurchaseStarted(productId, purchasingData.type())
        billing.makePurchase(activity, appUserId, purchasingData, null, offeringContext, isPersonalizedPrice)
    }

    fun pendingPurchaseCallbacks(): Collection<PurchaseCallback> = stateHolder.current().callbacksByProductId.values

    fun clearPurchaseCallbacks() = updateState(PurchasesStateSnapshot.copyWith(stateHolder.current(), emptyMap(), false, 29))

    fun clearPendingPurchase() {}

    fun clearPurchaseState() {
        clearPurchaseCallbacks()
        clearPendingPurchase()
    }

    fun dispatchError(callback: PurchaseCallback, error: PurchasesError) = runOnMain {
        callback.onError(error, error.code == PurchasesErrorCode.PurchaseCancelledError)
    }

    /** Posts each purchase's receipt; the backend's answer decides how the store finishes it. */
    override fun onPurchasesUpdated(purchases: List<StoreTransaction>) {
        for (transaction in purchases) {
            val productId = transaction.productIds.first()
            val callback = synchronized(this) {
                val callbacks = stateHolder.current().callbacksByProductId
                callbacks[productId]?.also { updateState(PurchasesStateSnapshot.copyWith(stateHolder.current(), callbacks - productId, false, 29)) }
            }
            val response = backend.postReceipt(identityManager.currentAppUserID, transaction)
            val customerInfo = CustomerInfo(response.getJSONObject("customer_info"))
            val consume = response.optJSONObject("purchased_products")?.optJSONObject(productId)?.optBoolean("should_consume")
                ?: (transaction.type == StoreProductType.INAPP)
            val finish = { callback?.let { cb -> runOnMain { cb.onCompleted(transaction, customerInfo) } } }
            if (config.finishTransactions) billing.finish(transaction, consume) { finish() } else finish()
        }
    }

    override fun onPurchasesFailedToUpdate(error: PurchasesError) {
        val callbacks = pendingPurchaseCallbacks().toList()
        clearPurchaseCallbacks()
        for (callback in callbacks) dispatchError(callback, error)
    }
}

/** The purchases facade that the plugin configures: the orchestrator runs its jobs. */
class Purchases(@JvmField val orchestrator: PurchasesState)
