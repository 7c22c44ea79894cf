package l5

import com.google.android.datatransport.Priority

/**
 * A transport context being built (its backend, extras [c] and priority [d]), or a request of
 * the upload backend (its URL [b], batch [c] and API key [d]).
 */
class e_2 : builders.ContextBuilder() {
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null

    fun J(backendName: String) {
        name = backendName
    }

    fun e(): m3.i = m3.i(name!!, c as ByteArray?, d as Priority? ?: Priority.DEFAULT)
}
