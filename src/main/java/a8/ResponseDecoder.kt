package a8

import org.json.JSONObject
import y7.b0_2

/** Decodes a backend JSON body into its response. */
open class ResponseDecoder {
    open fun decode(json: Any?): Any = b0_2(json as JSONObject)
}
