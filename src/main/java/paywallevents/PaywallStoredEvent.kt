package paywallevents

import org.json.JSONObject

/** A paywall event waiting to be sent, with the user it belongs to. */
class PaywallStoredEvent(val event: JSONObject, val userId: String) {
    override fun toString(): String = JSONObject().put("event", event).put("userID", userId).toString()

    companion object {
        /** The event stored as [line]; null when the line is not one. */
        fun fromString(line: String): PaywallStoredEvent? {
            val json = events.EventStoreFunctions.parse(line) ?: return null
            val event = json.optJSONObject("event") ?: return null
            return PaywallStoredEvent(event, json.optString("userID"))
        }
    }
}
