package jsconv

import com.getcapacitor.JSObject

/** A plain map as the JSObject that a plugin call resolves with. */
fun toJsObject(value: Map<String, Any?>): JSObject {
    val result = JSObject()
    for ((key, item) in value) {
        result.put(key, item)
    }
    return result
}
