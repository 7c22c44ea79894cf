package queries

import com.android.billingclient.api.Purchase
import purchases.StoreProductType

object QueryBuilder {
    /** A store purchase as a transaction, as [j5.StoreTransactions.T] makes it. */
    @JvmStatic
    fun build(purchase: Purchase, type: StoreProductType, context: purchases.OfferingContext?, optionId: String?, mode: models.ReplacementMode?, option: Any?): models.StoreTransaction =
        j5.StoreTransactions.toStoreTransaction(purchase as com.android.billingclient.api.Purchase, type, context, optionId, mode, option)
}
