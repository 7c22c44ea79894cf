/*
 * Receives how one purchase ended: success or failure.
 */
package purchaseinterfaces

import models.StoreTransaction
import purchases.CustomerInfo
import purchases.PurchasesError

/** Told how one purchase ended. */
interface PurchaseCallback {
    fun onCompleted(transaction: StoreTransaction, customerInfo: CustomerInfo)

    /**
     * userCancelled tells a user's cancellation apart from other failures.
     */
    fun onError(error: PurchasesError, userCancelled: Boolean)
}
