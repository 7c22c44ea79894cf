package util

import app.util.AbstractHelper
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * The subscriber dimensions of a topic's default item, and the time they were computed.
 */
data class SubscriberDimensions(val dimensions: Map<String, Any?>, val asOf: java.util.Date)

/** Parses {"dimensions": {...}, "as_of": millis}; null when the payload is not such an object. */
fun parseSubscriberDimensionsPayload(payload: String?): SubscriberDimensions? {
    if (payload == null) return null
    val json = try {
        Json.parseToJsonElement(payload) as? JsonObject
    } catch (e: SerializationException) {
        null
    } ?: return null
    return AbstractHelper.parseSubscriberAttributes(json)
}
