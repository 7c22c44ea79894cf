package c3

import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

/** Handles a plugin call's data and says when it is done. */
fun interface CallDataHandler {
    fun handle(data: JSObject, done: CallSettler)
}

/** Kind 0: resolves the call with the result, or rejects it with the error. */
class CallSettler(private val kind: Int, private val call: PluginCall) {
    fun invoke(result: JSObject?, error: String?) {
        if (error != null) call.reject(error) else call.resolve(result ?: JSObject())
    }
}
