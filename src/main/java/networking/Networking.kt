package networking

import org.json.JSONObject
import purchases.CustomerInfo

/** A backend answer: its status and body. */
class HttpResult(val responseCode: Int, private val payload: JSONObject) {
    fun body(): JSONObject = payload
}

/** What the backend says about one purchased product: whether it is to be consumed. */
class PurchasedProductInfo(val shouldConsume: Boolean?)

/** The backend's answer to a posted receipt. */
class PostReceiptResponse(
    val customerInfo: CustomerInfo,
    val purchasedProductsById: Map<String, PurchasedProductInfo>?,
    val body: JSONObject,
)
