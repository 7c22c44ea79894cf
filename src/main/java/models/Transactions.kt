package models

import org.json.JSONObject
import purchases.OfferingContext
import purchases.StoreProductType

/** Where a purchase stands in the store. */
enum class PurchaseState {
    UNSPECIFIED_STATE,
    PURCHASED,
    PENDING,
}

/** Which store, and how, a transaction came to be. */
enum class PurchaseType {
    GOOGLE_PURCHASE,
    GOOGLE_RESTORED_PURCHASE,
    AMAZON_PURCHASE,
}

/** A store purchase as the purchases code keeps it. */
class StoreTransaction(
    @JvmField val orderId: String?,
    @JvmField val productIds: List<String>,
    @JvmField val type: StoreProductType,
    @JvmField val purchaseTime: Long,
    @JvmField val purchaseToken: String,
    @JvmField val purchaseState: PurchaseState,
    @JvmField val isAutoRenewing: Boolean?,
    @JvmField val signature: String?,
    @JvmField val originalJson: JSONObject,
    @JvmField val presentedOfferingContext: OfferingContext?,
    @JvmField val storeUserID: String?,
    @JvmField val purchaseType: PurchaseType,
    @JvmField val marketplace: String?,
    @JvmField val subscriptionOptionId: String?,
    @JvmField val replacementMode: ReplacementMode?,
    @JvmField val purchaseOption: Any?,
)
