package i9

import org.json.JSONObject

/** Kind 0: an attribute key to the pair of the key and its stored attribute. */
class StoredAttributeLookup(private val kind: Int, private val attributes: JSONObject) : (String) -> Pair<Any?, Any?> {
    override fun invoke(key: String): Pair<Any?, Any?> = Pair(key, attributes.getJSONObject(key))
}
