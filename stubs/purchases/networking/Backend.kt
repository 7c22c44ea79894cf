/*
 * Stand-in for the purchases backend server (it cannot be reached from here). It answers from
 * its own state in memory, which the requests build up: subscribers and their purchases, IAM
 * tokens and remote-config topics.
 */
package purchases.networking

import com.getcapacitor.PluginRestarter
import org.json.JSONObject
import purchases.CustomerInfo
import purchases.common.AsyncCall
import retry.Delay
import java.util.Date
import java.util.UUID

open class Backend {
    private val subscribers = LinkedHashMap<String, JSONObject>()
    private val refreshTokens = LinkedHashMap<String, String>()

    /** Answers one request: the path picks the resource, the body carries its input. */
    @Synchronized
    fun post(path: String, body: JSONObject): JSONObject = when {
        path == "/v1/iam/login" -> {
            val userId = body.optString("app_user_id").ifEmpty { "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "") }
            val created = userId !in subscribers
            subscriber(userId)
            val refresh = UUID.randomUUID().toString()
            refreshTokens[refresh] = userId
            JSONObject().put("access_token", UUID.randomUUID().toString()).put("refresh_token", refresh).put("app_user_id", userId).put("created", created)
        }
        path == "/v1/iam/token" -> {
            val userId = refreshTokens[body.optString("refresh_token")]
            if (userId == null) JSONObject().put("code", 7224).put("message", "Unknown refresh token.")
            else JSONObject().put("access_token", UUID.randomUUID().toString()).put("app_user_id", userId)
        }
        path.startsWith("/v1/subscribers/") && path.endsWith("/attributes") -> postAttributes(path.removePrefix("/v1/subscribers/").removeSuffix("/attributes"), body)
        path.startsWith("/v1/subscribers/") -> customerInfoJson(path.removePrefix("/v1/subscribers/"))
        else -> JSONObject().put("code", 7225).put("message", "Unknown path $path.")
    }

    /** The reserved attribute keys the backend knows; other keys starting with "$" are rejected. */
    private val reservedKeys = setOf("\$email", "\$displayName", "\$phoneNumber", "\$fcmTokens", "\$gpsAdId", "\$androidId", "\$ip")

    /** Keeps a user's attributes; answers the rejected keys as attribute errors. */
    private fun postAttributes(appUserId: String, body: JSONObject): JSONObject {
        checkReachable()
        val sent = body.getJSONObject("attributes").getJSONObject(appUserId)
        val kept = subscriber(appUserId).optJSONObject("subscriber_attributes") ?: JSONObject().also { subscriber(appUserId).put("subscriber_attributes", it) }
        val errors = org.json.JSONArray()
        for (key in sent.keys()) {
            if (key.startsWith("\$") && key !in reservedKeys) {
                errors.put(JSONObject().put("key_name", key).put("message", "Invalid attribute key."))
            } else {
                kept.put(key, sent.getJSONObject(key).opt("value"))
            }
        }
        return if (errors.length() == 0) JSONObject()
        else JSONObject().put("code", 7263).put("message", "Some subscriber attributes keys were unable to be saved.").put("attribute_errors", errors)
    }

    /** The attributes the backend keeps for [appUserId]. */
    @Synchronized
    fun getSubscriberAttributes(appUserId: String): JSONObject = JSONObject(subscriber(appUserId).optJSONObject("subscriber_attributes")?.toString() ?: "{}")

    fun getCustomerInfo(appUserId: String): CustomerInfo {
        checkReachable()
        return CustomerInfo(customerInfoJson(appUserId))
    }

    /** Whether the server can be reached from the device; when not, requests fail. */
    @Volatile
    var reachable = true

    private fun checkReachable() {
        if (!reachable) throw java.io.IOException("Unable to resolve host")
    }

    /**
     * The offerings, as the dashboard configures them: {"current_offering_id", "offerings":
     * [{"identifier", "description", "packages": [{"identifier", "platform_product_identifier"}]}],
     * "placements": {"fallback_offering_id", "offering_ids_by_placement"}}.
     */
    @Volatile
    var offerings: JSONObject = JSONObject().put("offerings", org.json.JSONArray())

    fun getOfferings(appUserId: String): JSONObject {
        checkReachable()
        subscriber(appUserId)
        return JSONObject(offerings.toString())
    }

    /** Which entitlements each product grants, as the offline calculation reads it. */
    @Synchronized
    fun getProductEntitlementMapping(): JSONObject {
        val products = JSONObject()
        for ((productId, entitlements) in productEntitlements) {
            products.put(productId, JSONObject().put("entitlements", org.json.JSONArray(entitlements)))
        }
        return JSONObject().put("product_entitlement_mapping", products)
    }

    /** Makes [appUserId] an alias of [oldAppUserId]: it gets the old user's purchases and entitlements. */
    @Synchronized
    fun alias(appUserId: String, oldAppUserId: String) {
        checkReachable()
        val old = subscriber(oldAppUserId)
        val current = subscriber(appUserId)
        for (section in listOf("entitlements", "subscriptions", "non_subscriptions")) {
            val from = old.getJSONObject(section)
            for (key in from.keys()) current.getJSONObject(section).put(key, from.get(key))
        }
    }

    /** The remote-config topics by name ({"items": {key: {"enabled", "payload", "blob"}}}), and their version. */
    private val topics = JSONObject()
    private var configVersion = 0

    /** The blobs that topic items name, by key. */
    val blobs = LinkedHashMap<String, ByteArray>()

    /** Publishes [content] as topic [name]; the remote config gets a new version. */
    @Synchronized
    fun publishTopic(name: String, content: JSONObject) {
        topics.put(name, content)
        configVersion++
    }

    @Synchronized
    fun getRemoteConfig(): JSONObject {
        checkReachable()
        return JSONObject().put("version", configVersion).put("topics", JSONObject(topics.toString()))
    }

    @Synchronized
    fun getBlob(key: String): ByteArray = blobs[key] ?: throw java.io.IOException("No blob $key")

    /** The web purchases that redemption links can claim: the product each token bought. */
    val webPurchases = LinkedHashMap<String, String>()
    private val redeemedBy = LinkedHashMap<String, String>()

    /** Gives the web purchase of [token] to [appUserId], unless it is unknown or another user's. */
    @Synchronized
    fun redeemWebPurchase(appUserId: String, token: String): v8.RedemptionResult {
        val productId = webPurchases[token] ?: return v8.RedemptionRejected.INVALID_TOKEN
        val owner = redeemedBy.getOrPut(token) { appUserId }
        if (owner != appUserId) return v8.RedemptionRejected.PURCHASE_BELONGS_TO_OTHER_USER
        val subscriber = subscriber(appUserId)
        subscriber.getJSONObject("non_subscriptions").put(productId, org.json.JSONArray().put(JSONObject().put("store", "rc_billing")))
        for (entitlement in productEntitlements[productId].orEmpty()) {
            subscriber.getJSONObject("entitlements").put(entitlement, JSONObject().put("product_identifier", productId).put("expires_date", JSONObject.NULL))
        }
        return v8.RedemptionSucceeded(CustomerInfo(customerInfoJson(appUserId)))
    }

    /** The customer info of [appUserId], answered on the backend's own thread. */
    fun getCustomerInfo(appUserId: String, onSuccess: Function1<CustomerInfo, Any?>, onError: Function1<purchases.PurchasesError, Any?>) {
        worker.execute {
            val info = try {
                getCustomerInfo(appUserId)
            } catch (e: Exception) {
                onError(purchases.PurchasesError(purchases.PurchasesErrorCode.NetworkError, e.message))
                return@execute
            }
            onSuccess(info)
        }
    }

    private val worker = java.util.concurrent.Executors.newSingleThreadExecutor()

    /** Which entitlements each product grants, as the dashboard configures them. */
    val productEntitlements = LinkedHashMap<String, List<String>>()

    /**
     * Records a purchase for [appUserId] and answers with the customer info and, per product,
     * whether the app is to consume it (one-time products are).
     */
    @Synchronized
    fun postReceipt(appUserId: String, transaction: models.StoreTransaction): JSONObject {
        val subscriber = subscriber(appUserId)
        val purchased = JSONObject().put("purchase_date", CustomerInfo.formatDate(Date(transaction.purchaseTime)))
            .put("store", if (transaction.purchaseType == models.PurchaseType.AMAZON_PURCHASE) "amazon" else "play_store")
            .put("store_transaction_id", transaction.orderId ?: transaction.purchaseToken)
        val products = JSONObject()
        for (productId in transaction.productIds) {
            val subscription = transaction.type == purchases.StoreProductType.SUBS
            if (subscription) {
                subscriber.getJSONObject("subscriptions").put(productId, JSONObject(purchased.toString()).put("expires_date", JSONObject.NULL))
            } else {
                subscriber.getJSONObject("non_subscriptions").put(productId, org.json.JSONArray().put(purchased))
            }
            for (entitlement in productEntitlements[productId].orEmpty()) {
                subscriber.getJSONObject("entitlements").put(entitlement, JSONObject().put("product_identifier", productId).put("expires_date", JSONObject.NULL))
            }
            products.put(productId, JSONObject().put("should_consume", !subscription))
        }
        return JSONObject().put("customer_info", customerInfoJson(appUserId)).put("purchased_products", products)
    }

    @Synchronized
    private fun customerInfoJson(appUserId: String): JSONObject =
        JSONObject().put("request_date_ms", Date().time).put("subscriber", JSONObject(subscriber(appUserId).toString()))

    private fun subscriber(appUserId: String): JSONObject = subscribers.getOrPut(appUserId) {
        JSONObject()
            .put("original_app_user_id", appUserId)
            .put("first_seen", CustomerInfo.formatDate(Date()))
            .put("entitlements", JSONObject())
            .put("subscriptions", JSONObject())
            .put("non_subscriptions", JSONObject())
    }

    companion object {
        /** Runs [call] on [dispatcher]; a failure reaches the call as a network error. */
        @JvmStatic
        fun enqueue(call: AsyncCall, dispatcher: PluginRestarter, delay: Delay) {
            dispatcher.submit2({
                val result = try {
                    call.call()
                } catch (e: Exception) {
                    call.onError(purchases.PurchasesError(purchases.PurchasesErrorCode.NetworkError, e.message))
                    return@submit2
                }
                call.onCompletion(result)
            }, delay)
        }
    }
}
