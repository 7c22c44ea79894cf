package json

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    /** [json] as a map; with [deep], nested objects and arrays become maps and lists too. */
    @JvmStatic
    fun toMap(json: JSONObject, deep: Boolean): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        for (key in json.keys()) {
            result[key] = convert(json.get(key), deep)
        }
        return result
    }

    private fun convert(value: Any?, deep: Boolean): Any? = when {
        value == JSONObject.NULL -> null
        deep && value is JSONObject -> toMap(value, true)
        deep && value is JSONArray -> (0 until value.length()).map { convert(value.get(it), true) }
        else -> value
    }
}
