package purchases

import purchases.common.PurchasedProductsFetcher
import purchases.offline.OfflineCustomerInfoManager

/**
 * Syncs [appUserId]'s store purchases: reads the active ones from the store, then tells
 * [callback] that the sync is done.
 */
class SyncTask(
    private val appUserId: String,
    private val manager: OfflineCustomerInfoManager,
    private val callback: CompletionCallback?,
    private val isRestore: Boolean,
) : Runnable {
    override fun run() {
        (manager.third as PurchasedProductsFetcher).queryActiveProducts(
            appUserId,
            { products ->
                common.log(LogIntent.DEBUG) { "Synced ${products.size} purchase(s) for $appUserId." }
                callback?.invoke(CompletionSignal.INSTANCE)
            },
            { error ->
                common.log(LogIntent.GOOGLE_ERROR) { "Purchase sync failed: ${error.message}" }
                callback?.invoke(CompletionSignal.INSTANCE)
            },
        )
    }
}
