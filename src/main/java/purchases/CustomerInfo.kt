/*
 * Wraps the backend's JSON and derives its views on each read. The active entitlements and
 * subscriptions are recomputed every time by comparing each expiry with the request date, and
 * toMap flattens them for the page. Dates are parsed and formatted with a single UTC pattern that
 * ends in a literal Z. Equality and hashing both use the JSON's serialized text.
 */
package purchases

import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A customer's purchases and entitlements, as the backend's subscriber JSON gives them:
 * {"request_date_ms": …, "subscriber": {"original_app_user_id": …, "entitlements": {id:
 * {"product_identifier": …, "expires_date": …}}, "subscriptions": {…}, "non_subscriptions": {…}}}.
 */
class CustomerInfo(val rawData: JSONObject) : customer.CustomerSnapshot {
    /**
     * A missing subscriber object becomes an empty one, so the lookups below give empty sets
     * instead of throwing.
     */
    private val subscriber: JSONObject = rawData.optJSONObject("subscriber") ?: JSONObject()

    /**
     * Without request_date_ms the current time is used, so expiry checks then run against now.
     */
    val requestDate: Date = Date(rawData.optLong("request_date_ms", System.currentTimeMillis()))

    val originalAppUserId: String = subscriber.optString("original_app_user_id")

    /** The entitlements that have not expired at the request date. */
    val activeEntitlements: Set<String>
        get() = activeKeys(subscriber.optJSONObject("entitlements"))

    /** The subscriptions that have not expired at the request date. */
    val activeSubscriptions: Set<String>
        get() = activeKeys(subscriber.optJSONObject("subscriptions"))

    /**
     * Includes expired products too. A missing section adds nothing to the union.
     */
    val allPurchasedProductIds: Set<String>
        get() = subscriber.optJSONObject("subscriptions").keySet() + subscriber.optJSONObject("non_subscriptions").keySet()

    private fun JSONObject?.keySet(): Set<String> = this?.keys()?.asSequence()?.toSet() ?: emptySet()

    /**
     * Keeps the JSON key order. Inside the lambda, items is never null, because a null object
     * yields no keys.
     */
    private fun activeKeys(items: JSONObject?): Set<String> = items.keySet().filterTo(LinkedHashSet()) { key ->
        val expires = items!!.getJSONObject(key).optString("expires_date", "")
        // A key is active when expires_date is absent, empty, or the text "null", or when it
        // parses to a time strictly after requestDate. An expiry one second after the request date
        // counts, while one equal to it does not. An unparseable date counts as inactive.
        expires.isEmpty() || expires == "null" || parseDate(expires)?.after(requestDate) == true
    }

    /** The customer info as plain values for the page. */
    fun toMap(): Map<String, Any?> = linkedMapOf(
        "originalAppUserId" to originalAppUserId,
        "entitlements" to linkedMapOf("active" to activeEntitlements.associateWith { id ->
            linkedMapOf("identifier" to id, "productIdentifier" to subscriber.getJSONObject("entitlements").getJSONObject(id).optString("product_identifier"), "isActive" to true)
        }),
        "activeSubscriptions" to activeSubscriptions.toList(),
        "allPurchasedProductIdentifiers" to allPurchasedProductIds.toList(),
        "requestDate" to formatDate(requestDate),
    )

    /**
     * Compares serialized JSON text, and hashCode uses the same text, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean = other is CustomerInfo && other.rawData.toString() == rawData.toString()

    override fun hashCode(): Int = rawData.toString().hashCode()

    companion object {
        @JvmStatic
        fun parseDate(value: String): Date? = try {
            // SimpleDateFormat keeps mutable state, so a fresh one per call keeps concurrent calls
            // apart. Text that does not match the pattern gives null instead of an exception.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(value)
        } catch (e: java.text.ParseException) {
            null
        }

        @JvmStatic
        fun formatDate(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }
}
