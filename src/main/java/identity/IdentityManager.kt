package identity

import purchases.caching.DeviceCache

/** The current app user, with the IAM [featureGate] that login waits on. */
open class IdentityManager(deviceCache: DeviceCache, @JvmField val featureGate: features.FeatureGate) :
    purchases.identity.IdentityManager(deviceCache) {
    /** The IAM login, when IAM is on. */
    @JvmField
    var login: purchases.offline.OfflineCustomerInfoManager? = null
}

/** The current app user, as the sync and dispatch code holds it. */
class UserIdentityManager(deviceCache: DeviceCache, featureGate: features.FeatureGate) : IdentityManager(deviceCache, featureGate)
