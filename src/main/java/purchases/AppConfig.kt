package purchases

import purchases.common.DangerousSettings

/** The app's purchases configuration, as the plugin builds it. */
class AppConfig(
    store: Store,
    offlineEntitlementsSupported: Boolean = true,
    offlineEntitlementsEnabled: Boolean = true,
    dangerousSettings: DangerousSettings = DangerousSettings(),
    playStoreVersion: String? = null,
    playServicesVersion: String? = null,
    finishTransactions: Boolean = true,
) : purchases.common.AppConfig(store, offlineEntitlementsSupported, offlineEntitlementsEnabled, dangerousSettings, playStoreVersion, playServicesVersion, finishTransactions)
