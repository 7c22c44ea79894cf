package a8

import org.json.JSONObject
import y7.TokenRefreshResponse

/** Decodes a backend JSON body into its response. */
open class ResponseDecoder {
    open fun decode(json: Any?): Any = TokenRefreshResponse(json as JSONObject)
}
