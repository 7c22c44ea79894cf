package events

import org.json.JSONException
import org.json.JSONObject

/** The line codecs of the ad and general event stores: an event is a JSON object. */
object EventStoreFunctions {
    @JvmField
    val adEventEncoder: (Any) -> String = { (it as JSONObject).toString() }

    @JvmField
    val adEventDecoder: (String) -> Any? = ::parse

    @JvmField
    val eventEncoder: (Any) -> String = { (it as JSONObject).toString() }

    @JvmField
    val eventDecoder: (String) -> Any? = ::parse

    internal fun parse(line: String): JSONObject? = try {
        JSONObject(line)
    } catch (e: JSONException) {
        null
    }
}

/** The line encoder of the paywall event store. */
object PaywallEventFunctions {
    @JvmField
    val encoder: (Any) -> String = { (it as paywallevents.PaywallStoredEvent).toString() }
}
