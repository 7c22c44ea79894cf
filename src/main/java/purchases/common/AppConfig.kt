package purchases.common

import purchases.Store

/** Settings that change how purchases behave; off by default. */
class DangerousSettings(
    val autoSyncPurchases: Boolean = true,
    val customEntitlementComputation: Boolean = false,
)

/** How the purchases code is configured, and the versions of the store apps on the device. */
open class AppConfig(
    val store: Store,
    val offlineEntitlementsSupported: Boolean = true,
    val offlineEntitlementsEnabled: Boolean = true,
    val dangerousSettings: DangerousSettings = DangerousSettings(),
    @JvmField val playStoreVersion: String? = null,
    @JvmField val playServicesVersion: String? = null,
    val finishTransactions: Boolean = true,
) {
    /** Purchases are finished by the app itself. */
    @JvmField
    val observerMode: Boolean = !finishTransactions
}
