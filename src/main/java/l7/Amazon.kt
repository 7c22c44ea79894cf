package l7

import com.amazon.device.iap.model.RequestId
import purchases.LogIntent

/** A user-data request waiting for Amazon: its success callback [a] and error callback [b]. */
class l_2(@JvmField val a: Any?, @JvmField val b: Function1<*, *>)

/** The user-data requests waiting for Amazon, by request id [b]. */
class n_2 {
    @JvmField
    val b = LinkedHashMap<RequestId, l_2>()
}

/** A product-data request waiting for Amazon: its SKUs [a] and callback [d]. */
class a_2(@JvmField val a: List<String>, @JvmField val d: a8.d_2)

/** The product-data requests waiting for Amazon, by request id [b]. */
class e_2 {
    @JvmField
    val b = LinkedHashMap<RequestId, a_2>()
}

/** Kind 11: a reconnection is already scheduled. */
class c_2(private val intent: LogIntent, private val kind: Int) {
    fun b(): String = "Billing is not connected; a reconnection is already scheduled."
}
