package t8

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope that the purchases helpers launch in. */
object PurchasesScope {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

/** The store-side product types, with their names on the wire. */
enum class StoreProductKind(private val wire: String) {
    NON_SUBSCRIPTION("non_subscription"),
    SUBSCRIPTION("subscription"),
    UNKNOWN("unknown");

    fun wireName(): String = wire
}
