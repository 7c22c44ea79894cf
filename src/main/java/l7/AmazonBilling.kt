/*
 * Connects the Amazon Appstore's PurchasingService to the billing base class. Each request is
 * filed in a map, under a lock, by the RequestId the service returns. The matching listener
 * callback removes the entry and calls back, and it drops any answer whose entry is already gone.
 * User-data and product-data requests also post a delayed task on the main looper, while purchases
 * have no timer.
 */
package l7

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.MultiTaskRunnable
import app.purchases.handlers.PurchasesActionHandler
import app.util2.AppHelpers
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.RequestId
import com.amazon.device.iap.model.UserData
import models.Price
import models.PurchaseState
import models.PurchasingData
import models.ReplacementMode
import models.StoreTransaction
import purchases.OfferingContext
import purchases.PurchasesError
import purchases.PurchasesErrorCode
import purchases.StoreProduct
import purchases.StoreProductType

/**
 * The Amazon Appstore's billing: user and product requests fail when the Appstore doesn't answer
 * within [timeoutMillis]; a purchase's receipt becomes a transaction, fulfilled once its receipt
 * is posted.
 */
class AmazonBilling(context: Context, private val timeoutMillis: Long = 10_000L) : r7.BillingAbstract(), PurchasingService.Listener {
    /**
     * Pending user-data requests by RequestId; the object is also the lock that registering and
     * answering both take.
     */
    private val userDataRequests = UserDataRequests()
    private val productDataRequests = ProductDataRequests()
    /**
     * Success callbacks of product queries, under the same RequestId as their productDataRequests
     * entry and touched only inside that object's lock.
     */
    private val products = LinkedHashMap<RequestId, (Map<String, PurchasingService.Product>) -> Unit>()
    /**
     * Pending purchases: RequestId to the product id and offering context that onPurchaseResponse
     * turns into a transaction.
     */
    private val purchases = LinkedHashMap<RequestId, Pair<String, OfferingContext?>>()
    private val main = Handler(Looper.getMainLooper())

    init {
        PurchasingService.registerListener(context, this)
    }

    override fun isConnected(): Boolean = true

    private fun userData(onSuccess: (UserData) -> Unit, onError: (PurchasesError) -> Unit) {
        // The request is registered under the lock its answer waits for.
        val id = synchronized(userDataRequests) {
            // If the id were stored after the lock was released, an early answer could find no
            // entry, and its callback would never run.
            PurchasingService.getUserData().also { id -> userDataRequests.byId[id] = UserDataRequest(onSuccess, onError) }
        }
        main.postDelayed(MultiTaskRunnable(8, userDataRequests, id), timeoutMillis)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUserDataResponse(requestId: RequestId, userData: UserData) {
        // A missing entry, such as a repeated answer, returns without calling anything.
        val request = synchronized(userDataRequests) { userDataRequests.byId.remove(requestId) } ?: return
        (request.onSuccess as (UserData) -> Unit)(userData)
    }

    override fun requestAsync(onSuccess: (String) -> Any?, onError: (PurchasesError) -> Any?) =
        userData({ onSuccess(it.marketplace) }, { onError(it) })

    override fun queryProducts(type: StoreProductType, ids: Set<String>, onSuccess: (List<StoreProduct>) -> Unit, onError: (PurchasesError) -> Unit) {
        val id = synchronized(productDataRequests) {
            val id = PurchasingService.getProductData(ids)
            // Failure goes through a JobCompletion that casts what it gets to PurchasesError.
            productDataRequests.byId[id] = ProductDataRequest(ids.toList(), a8.JobCompletion { onError(it as PurchasesError) })
            products[id] = { found ->
                onSuccess(found.values.filter { (it.type == ProductType.SUBSCRIPTION) == (type == StoreProductType.SUBS) }.map { product ->
                    val amount = product.price.filter { it.isDigit() || it == '.' }.toDouble()
                    // Only products whose subscription flag matches the requested type are kept.
                    // The amount keeps digits and dots, so "$4.99" gives 4.99 and 4990000 micros.
                    // The currency is always USD, and the title fills both title and description.
                    StoreProduct(product.sku, type, product.title, product.title, Price(product.price, (amount * 1_000_000).toLong(), "USD"), null, null)
                })
            }
            id
        }
        main.postDelayed(MultiTaskRunnable(7, productDataRequests, id), timeoutMillis)
    }

    override fun onProductDataResponse(requestId: RequestId, products: Map<String, PurchasingService.Product>) {
        // Both entries leave under one lock, and the products entry is taken only while the
        // request entry was still there; onSuccess runs after the lock is released.
        val onSuccess = synchronized(productDataRequests) { productDataRequests.byId.remove(requestId)?.let { this.products.remove(requestId) } } ?: return
        onSuccess(products)
    }

    /** The Appstore keeps no purchase list here: the receipts reach the app as they are made. */
    override fun queryPurchases(appUserId: String, onSuccess: (Map<String, StoreTransaction>) -> Unit, onError: (PurchasesError) -> Unit) =
        onSuccess(emptyMap())

    override fun findPurchase(appUserId: String, type: StoreProductType, productId: String, onFound: (StoreTransaction) -> Any?, onError: (PurchasesError) -> Any?) {
        // Always fails, so a purchase that replaces another can't find the old one here.
        onError(PurchasesError(PurchasesErrorCode.UnsupportedError, "Product changes are not supported on Amazon."))
    }

    override fun makePurchase(
        activity: Activity,
        appUserId: String,
        purchasingData: PurchasingData,
        replacement: Pair<StoreTransaction, ReplacementMode?>?,
        offeringContext: OfferingContext?,
        isPersonalizedPrice: Boolean?,
    ) {
        // The purchase starts inside the lock, so its answer can't arrive before the entry is
        // stored.
        synchronized(purchases) { purchases[PurchasingService.purchase(purchasingData.productIdentifier())] = purchasingData.productIdentifier() to offeringContext }
    }

    override fun onPurchaseResponse(requestId: RequestId, userData: UserData, receipt: Receipt?) {
        val (productId, offeringContext) = synchronized(purchases) { purchases.remove(requestId) } ?: return
        val listener = purchasesUpdatedListener ?: return
        // A null receipt is reported as cancelled, whatever the Appstore's reason.
        if (receipt == null) {
            listener.onPurchasesFailedToUpdate(PurchasesError(PurchasesErrorCode.PurchaseCancelledError, "The Amazon purchase failed or was cancelled."))
        } else {
            listener.onPurchasesUpdated(listOf(AppHelpers.createPurchaseRecord(receipt, productId, offeringContext, PurchaseState.PURCHASED, userData)))
        }
    }

    /** Tells the Appstore that the purchase, whose receipt the backend has, is fulfilled. */
    override fun finish(transaction: StoreTransaction, consume: Boolean, onDone: (PurchasesError?) -> Unit) {
        PurchasesActionHandler(13, null, transaction).invoke(null)
        // onDone gets no error straight away, without any answer from the Appstore.
        onDone(null)
    }
}
