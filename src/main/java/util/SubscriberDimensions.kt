package util

import org.json.JSONException
import org.json.JSONObject

/**
 * The subscriber dimensions of a topic's default item, and the time they were computed.
 */
data class SubscriberDimensions(val dimensions: Map<String, Any?>, val asOf: String?)

/** Parses {"dimensions": {...}, "as_of": "..."}; null when the payload is not such an object. */
fun parseSubscriberDimensionsPayload(payload: String?): SubscriberDimensions? {
    if (payload == null) return null
    return try {
        val json = JSONObject(payload)
        val dimensions = json.optJSONObject("dimensions") ?: return null
        SubscriberDimensions(dimensions.keys().asSequence().associateWith { dimensions.opt(it) }, json.optString("as_of").ifEmpty { null })
    } catch (e: JSONException) {
        null
    }
}
