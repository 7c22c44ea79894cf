package j5

import models.PurchaseState
import models.PurchaseType
import models.StoreTransaction
import purchases.OfferingContext
import purchases.StoreProductType

object StoreTransactions {
    /** A store purchase as a transaction; the context, mode and options are known only to the flow that made it. */
    @JvmStatic
    fun toStoreTransaction(purchase: com.android.billingclient.api.Purchase, type: StoreProductType, offeringContext: OfferingContext?, subscriptionOptionId: String?, replacementMode: models.ReplacementMode?, purchaseOption: Any?): StoreTransaction =
        StoreTransaction(
            purchase.orderId,
            purchase.products,
            type,
            purchase.purchaseTime,
            purchase.purchaseToken,
            PurchaseState.PURCHASED,
            purchase.autoRenewing,
            null,
            purchase.originalJson(),
            offeringContext,
            null,
            PurchaseType.GOOGLE_PURCHASE,
            null,
            subscriptionOptionId,
            replacementMode,
            purchaseOption,
        )
}
