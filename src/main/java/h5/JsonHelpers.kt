package h5

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import org.json.JSONObject
import y7.TokenRefreshResponse

/** JSON helpers for backend bodies and rule values. */
open class JsonHelpers {
    companion object {
        /** A response body as JSON. */
        @JvmStatic
        fun parse(body: String): JSONObject = JSONObject(body)

        /** The access token of a token refresh response; null when there is none. */
        @JvmStatic
        fun accessToken(response: TokenRefreshResponse): String? = response.body.optString("access_token").ifEmpty { null }

        /**
         * A JSON value as a rule can read it: a string, boolean, number or list of those; null
         * for anything else.
         */
        @JvmStatic
        fun ruleValue(value: JsonElement): Any? = when (value) {
            is JsonNull -> null
            is JsonPrimitive -> if (value.isString) value.content else value.booleanOrNull ?: value.longOrNull ?: value.doubleOrNull
            is JsonArray -> value.map { ruleValue(it) ?: return null }
            else -> null
        }
    }
}
