package billing

import android.app.Activity

/** A purchase to make: the activity, the product and its type. */
class PurchaseRequest(val activity: Activity, val productId: String, val productType: String)

/** The store's purchase maker: [tokenConsumer] finishes a purchase by token, [purchase] starts one. */
class PurchaseManager(
    @JvmField val tokenConsumer: java.util.function.BiConsumer<String, Any?>,
    private val start: (PurchaseRequest, Function1<Any?, Any?>) -> Unit,
) {
    fun purchase(request: PurchaseRequest, callback: Function1<Any?, Any?>) = start(request, callback)
}
