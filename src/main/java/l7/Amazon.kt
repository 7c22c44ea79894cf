package l7

import com.amazon.device.iap.model.RequestId
import purchases.LogIntent

/** A user-data request waiting for Amazon: its success and error callbacks. */
class UserDataRequest(@JvmField val onSuccess: Any?, @JvmField val onError: Function1<*, *>)

/** The user-data requests waiting for Amazon, by request id. */
class UserDataRequests {
    @JvmField
    val byId = LinkedHashMap<RequestId, UserDataRequest>()
}

/** A product-data request waiting for Amazon: its SKUs and callback. */
class ProductDataRequest(@JvmField val skus: List<String>, @JvmField val callback: a8.ValueListener)

/** The product-data requests waiting for Amazon, by request id. */
class ProductDataRequests {
    @JvmField
    val byId = LinkedHashMap<RequestId, ProductDataRequest>()
}

/** Kind 11: a reconnection is already scheduled. */
class ReconnectMessage(private val intent: LogIntent, private val kind: Int) {
    fun text(): String = "Billing is not connected; a reconnection is already scheduled."
}
