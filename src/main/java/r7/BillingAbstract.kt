package r7

import android.app.Activity
import models.PurchasingData
import models.ReplacementMode
import models.StoreTransaction
import purchases.OfferingContext
import purchases.PurchasesError
import purchases.StoreProduct
import purchases.StoreProductType

/** What a store's billing wrapper is: the purchases code's view of one store. */
abstract class BillingAbstract : purchases.BillingGateway, purchases.BillingService {
    /** Hears the purchases that the store's flows end with. */
    interface PurchasesUpdatedListener {
        fun onPurchasesUpdated(purchases: List<StoreTransaction>)

        fun onPurchasesFailedToUpdate(error: PurchasesError)
    }

    @JvmField
    var purchasesUpdatedListener: PurchasesUpdatedListener? = null

    /** Tells whether the store is connected; listeners hear of purchases and disconnects. */
    abstract fun isConnected(): Boolean

    /** Asks the store for its storefront country. */
    abstract fun requestAsync(onSuccess: (String) -> Any?, onError: (PurchasesError) -> Any?)

    /** Finds the user's purchase of [productId]. */
    abstract fun findPurchase(
        appUserId: String,
        type: StoreProductType,
        productId: String,
        onFound: (StoreTransaction) -> Any?,
        onError: (PurchasesError) -> Any?,
    )

    /** The store's products with [ids] of [type]. */
    abstract fun queryProducts(
        type: StoreProductType,
        ids: Set<String>,
        onSuccess: (List<StoreProduct>) -> Unit,
        onError: (PurchasesError) -> Unit,
    )

    /** The user's purchases that are still active. */
    abstract fun queryPurchases(
        appUserId: String,
        onSuccess: (Map<String, StoreTransaction>) -> Unit,
        onError: (PurchasesError) -> Unit,
    )

    /** Starts the store's purchase flow; its outcome reaches the purchase listener. */
    abstract fun makePurchase(
        activity: Activity,
        appUserId: String,
        purchasingData: PurchasingData,
        replacement: Pair<StoreTransaction, ReplacementMode?>?,
        offeringContext: OfferingContext?,
        isPersonalizedPrice: Boolean?,
    )

    /** Finishes a purchase: consumes it, or acknowledges it. */
    abstract fun finish(transaction: StoreTransaction, consume: Boolean, onDone: (PurchasesError?) -> Unit)
}
