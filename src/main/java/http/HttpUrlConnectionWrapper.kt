package http

import com.getcapacitor.JSObject
import java.net.HttpURLConnection
import java.net.URLEncoder

/** A native HTTP request's connection: the body writers. */
class HttpUrlConnectionWrapper(connection: HttpURLConnection) : HttpConnection(connection) {
    /** Pins the connection's certificates when an SSL-pinning plugin is installed; none is here. */
    fun applySslSocketFactory(bridge: com.getcapacitor.Bridge) {}

    fun writeBody(body: String) {
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
    }

    /** The object's keys and values, URL-encoded, as the body. */
    fun writeFormBody(form: JSObject) {
        val body = form.keys().asSequence().joinToString("&") { key ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(form.getString(key) ?: form.opt(key).toString(), "UTF-8")
        }
        writeBody(body)
    }
}
