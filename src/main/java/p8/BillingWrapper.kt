/*
 * Runs Play Billing calls through one BillingClient. Every store call goes through execute, which
 * runs it at once when the client is ready; otherwise the call waits in a queue with its error
 * callback, and a connection starts if no client exists yet. Setup results and disconnects are
 * posted to the main looper as kind-11 tasks. The queue is drained by runWaitingRequests or
 * failWaitingRequests, and reconnectAfter connects again later.
 */
package p8

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.activity.MultiTaskRunnable
import app.bridge.CallbackAdapter
import app.purchases.handlers.PurchasesActionHandler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import models.ProductEntry
import models.PurchasingData
import models.ReplacementMode
import models.StoreTransaction
import purchases.LogIntent
import purchases.OfferingContext
import purchases.PurchasesError
import purchases.PurchasesErrorCode
import purchases.SkuKind
import purchases.StoreProduct
import purchases.StoreProductType

/**
 * The Play Store's billing: the connection to the store's client [billingClient], with
 * reconnection after a failure ([reconnectDelay] is the next delay, [reconnectScheduled] says one
 * is scheduled), and the store requests, which wait for the connection.
 */
class BillingWrapper(
    @JvmField var diagnostics: v7.DiagnosticsTracker?,
    private val clientFactory: (com.android.billingclient.api.PurchasesUpdatedListener) -> BillingClient,
) : r7.BillingAbstract(), BillingClientStateListener, com.android.billingclient.api.PurchasesUpdatedListener, purchaselogging.ProductQueryClient {
    /** Told that the connection is up. */
    @JvmField
    var connectionListener: purchases.ConnectionListener? = null

    /**
     * Made by clientFactory on the first startConnection and reused after that.
     */
    @JvmField
    var billingClient: BillingClient? = null

    @JvmField
    var reconnectDelay: Long = 1000L

    /**
     * Cleared by the delayed task of reconnectAfter just before it reconnects.
     */
    @JvmField
    var reconnectScheduled = false

    private val main = Handler(Looper.getMainLooper())
    /**
     * Requests waiting for a ready client, in arrival order, each with its error callback; read
     * and changed only under synchronized(this).
     */
    private val waiting = ArrayDeque<Pair<(BillingClient) -> Unit, (PurchasesError) -> Unit>>()

    /** Connects to the store; the outcome comes back through [onBillingSetupFinished]. */
    fun startConnection() {
        // The factory gets this object as its purchases-updated listener, so purchase results come
        // back to onPurchasesUpdated.
        val client = billingClient ?: clientFactory(this).also { billingClient = it }
        client.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        main.post(MultiTaskRunnable(11, result, this))
    }

    /** A lost connection is handled as a failed setup, which reconnects. */
    override fun onBillingServiceDisconnected() {
        // A made-up result with code -1 sends a disconnect down the same path as a failed setup.
        main.post(MultiTaskRunnable(11, BillingResult(-1, "Billing service disconnected"), this))
    }

    /** The store is not available: every waiting request fails with [error]. */
    fun failWaitingRequests(error: PurchasesError) {
        // Copied and cleared under the lock, with the callbacks run after it, so a request queued
        // by a callback waits for the next drain.
        val failed = synchronized(this) { ArrayList(waiting).also { waiting.clear() } }
        failed.forEach { it.second(error) }
    }

    /** The connection is up: the waiting requests run. */
    fun runWaitingRequests() {
        // With no client, the queue is left as it is.
        val client = billingClient ?: return
        val ready = synchronized(this) { ArrayList(waiting).also { waiting.clear() } }
        // Requests run in the order they were queued, all with the same client.
        ready.forEach { it.first(client) }
    }

    /** Connects again after [delay] milliseconds. */
    fun reconnectAfter(delay: Long) {
        main.postDelayed({
            reconnectScheduled = false
            startConnection()
        }, delay)
    }

    private fun execute(request: (BillingClient) -> Unit, onError: (PurchasesError) -> Unit) {
        val client = billingClient
        if (client != null && client.isReady) {
            request(client)
            return
        }
        synchronized(this) { waiting.add(request to onError) }
        // A client that exists but isn't ready starts no new connection; the request waits for the
        // pending setup or reconnect to drain the queue.
        if (client == null) startConnection()
    }

    override fun isConnected(): Boolean = billingClient?.isReady == true

    /** Whether the store is there and supports every one of [features]. */
    fun canMakePayments(features: List<String>, onResult: (Boolean) -> Unit) = execute({ client ->
        onResult(features.all { client.isFeatureSupported(it).responseCode == 0 })
    }, { onResult(false) })

    /**
     * Succeeds only on response code 0; any other code becomes an error built from the code and
     * the debug message, or from an empty message when there is none.
     */
    override fun requestAsync(onSuccess: (String) -> Any?, onError: (PurchasesError) -> Any?) = execute({ client ->
        client.getBillingConfig { result, country ->
            if (result.responseCode == 0) onSuccess(country) else onError(app.util2.AppHelpers.mapErrorCode(result.debugMessage ?: "", result.responseCode))
        }
    }, { onError(it) })

    override fun queryProducts(kind: SkuKind, productIds: Set<String>, onReceived: (List<ProductEntry>) -> Unit, onError: (PurchasesError) -> Unit) =
        execute({ client ->
            client.queryProductDetailsAsync(kind.storeName, productIds) { result, details ->
                if (result.responseCode == 0) onReceived(details.map { ProductEntry(it) })
                else onError(app.util2.AppHelpers.mapErrorCode(result.debugMessage ?: "", result.responseCode))
            }
        }, onError)

    /**
     * SUBS queries the subs kind and every other type queries the in-app kind; each ProductDetails
     * becomes a StoreProduct through ProductEntry.
     */
    override fun queryProducts(type: StoreProductType, ids: Set<String>, onSuccess: (List<StoreProduct>) -> Unit, onError: (PurchasesError) -> Unit) =
        queryProducts(if (type == StoreProductType.SUBS) SkuKind.SUBS else SkuKind.INAPP, ids, { entries -> onSuccess(entries.map { it.toStoreProduct() }) }, onError)

    /** The user's purchases of one store type, by token hash, through the purchases use case. */
    private fun queryPurchasesOf(typeName: String, onSuccess: (Map<String, StoreTransaction>) -> Unit, onError: (PurchasesError) -> Unit) =
        execute({ client ->
            client.queryPurchasesAsync(typeName, CallbackAdapter(0, r8.QueryPurchasesUseCase(r8.QueryPurchasesParams(typeName), onSuccess, onError)))
        }, onError)

    /**
     * Subscriptions are queried first, then in-app purchases, but only if the first query
     * succeeded. The maps are joined with +, so on a shared key the in-app entry wins.
     */
    override fun queryPurchases(appUserId: String, onSuccess: (Map<String, StoreTransaction>) -> Unit, onError: (PurchasesError) -> Unit) =
        queryPurchasesOf("subs", { subs -> queryPurchasesOf("inapp", { inApp -> onSuccess(subs + inApp) }, onError) }, onError)

    /**
     * Only purchases of the given type are searched, and the first whose product ids include
     * productId is taken.
     */
    override fun findPurchase(appUserId: String, type: StoreProductType, productId: String, onFound: (StoreTransaction) -> Any?, onError: (PurchasesError) -> Any?) =
        queryPurchasesOf(if (type == StoreProductType.SUBS) "subs" else "inapp", { purchases ->
            val found = purchases.values.firstOrNull { productId in it.productIds }
            if (found != null) onFound(found)
            else onError(PurchasesError(PurchasesErrorCode.PurchaseInvalidError, "There is no existing purchase for the old product $productId."))
        }, { onError(it) })

    /** Launches the store's flow through the purchase action; the outcome reaches [onPurchasesUpdated]. */
    override fun makePurchase(
        activity: Activity,
        appUserId: String,
        purchasingData: PurchasingData,
        replacement: Pair<StoreTransaction, ReplacementMode?>?,
        offeringContext: OfferingContext?,
        isPersonalizedPrice: Boolean?,
    ) = execute({ client ->
        val builder = BillingFlowParams.Builder()
        if (replacement != null) {
            // When a purchase is replaced, the old purchase's token and the replacement mode are
            // passed with the builder to applyReplaceSku.
            app.util.AbstractHelper.applyReplaceSku(builder, r7.ReplaceProductInfo(r7.ReplaceProductInfo.OldPurchase(replacement.first.purchaseToken), replacement.second))
        }
        val typeName = if (purchasingData.type() == StoreProductType.SUBS) "subs" else "inapp"
        val params = BillingFlowParams(purchasingData.productIdentifier(), typeName, builder.subscriptionUpdateParams as BillingFlowParams.SubscriptionUpdateParams?, appUserId)
        // The flow is launched from the main looper. If the queued request is failed instead, the
        // error goes to the listener's onPurchasesFailedToUpdate.
        main.post { PurchasesActionHandler(19, activity, params).invoke(client) }
    }, { error -> purchasesUpdatedListener?.onPurchasesFailedToUpdate(error) })

    override fun finish(transaction: StoreTransaction, consume: Boolean, onDone: (PurchasesError?) -> Unit) = execute({ client ->
        val useCase = r8.ConsumeOrAcknowledgeUseCase(r8.PurchaseTokenParams(transaction.purchaseToken), onDone)
        // consume returns its result directly, and that result goes to the use case with the
        // token; acknowledging answers in a callback. Both reach onDone through the
        // ConsumeOrAcknowledgeUseCase.
        if (consume) {
            val result = client.consume(transaction.purchaseToken)
            CallbackAdapter(0, useCase).onPurchaseConsumed(result, transaction.purchaseToken)
        } else {
            client.acknowledgePurchase(transaction.purchaseToken) { result -> CallbackAdapter(0, useCase).onBillingResult(result) }
        }
    }, onDone)

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>) {
        val listener = purchasesUpdatedListener ?: return
        if (result.responseCode == 0) {
            listener.onPurchasesUpdated(purchases.map { purchase ->
                val type = if (BillingClient.catalog.firstOrNull { it.productId == purchase.products[0] }?.productType == "subs") StoreProductType.SUBS else StoreProductType.INAPP
                j5.StoreTransactions.toStoreTransaction(purchase, type, null, null, null, null)
            })
        } else {
            common.log(LogIntent.GOOGLE_ERROR) { "Purchase flow ended: ${app.plugin.PluginUtils.describeBillingResult(result)}" }
            // Any code other than 0, a cancelled flow among them, is logged and then reported as a
            // failure.
            listener.onPurchasesFailedToUpdate(app.util2.AppHelpers.mapErrorCode(result.debugMessage ?: "", result.responseCode))
        }
    }
}

/** Kind 1: the connection is up; kind 2: a reconnection is scheduled. */
class ConnectionMessage(private val intent: LogIntent, private val wrapper: BillingWrapper, private val kind: Int) {
    /**
     * Any kind but 1 gives the reconnect text; with reconnectDelay at 1000, it ends "retrying in
     * 1000 ms."
     */
    fun text(): String = if (kind == 1) "Billing Service Setup finished for ${wrapper.billingClient}." else "Billing Service disconnected; retrying in ${wrapper.reconnectDelay} ms."
}

/** Kind 1: throws [error] again, on the thread that runs this. */
class RethrowTask(private val kind: Int, private val error: Throwable) : Runnable {
    /**
     * run never returns normally: the error goes up to whatever runs the task, such as a looper's
     * handler dispatch.
     */
    override fun run() = throw error
}
