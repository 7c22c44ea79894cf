package mappers

import org.json.JSONException
import org.json.JSONObject

/**
 * Maps an item payload read under key. Kind 17 reads a checkpoint rule: a JSON object, or null
 * when the payload is not one.
 */
class KeyedMapper(val kind: Int, val key: String) : (String?) -> Any? {
    override fun invoke(payload: String?): Any? {
        if (payload == null) return null
        return try {
            JSONObject(payload)
        } catch (e: JSONException) {
            null
        }
    }
}
