package compat

import com.getcapacitor.JSObject
import http.HttpConnection
import http.HttpUrlConnectionWrapper
import purchases.offline.OfflineCustomerInfoManager
import java.net.URL

/**
 * Builds a native HTTP request's connection from its URL, method, headers, query parameters,
 * timeouts and redirect setting; the connection building itself is the offline manager's.
 */
class HttpConnectionBuilder {
    @JvmField var url: URL? = null
    @JvmField var method: String? = null
    @JvmField var headers: JSObject? = null
    @JvmField var connectTimeout: Int? = null
    @JvmField var readTimeout: Int? = null
    @JvmField var disableRedirects: Boolean? = null
    @JvmField var connection: Any? = null
    private var params: JSObject? = null
    private var encodeParams = true

    fun setUrlParams(params: JSObject, shouldEncode: Boolean?) {
        this.params = params
        this.encodeParams = shouldEncode ?: true
    }

    fun build() {
        val builder = OfflineCustomerInfoManager(connectTimeout, readTimeout, disableRedirects, headers ?: JSObject(), method ?: "GET", url, null)
        params?.let { builder.setUrlParams(it, encodeParams) }
        builder.openConnection()
        connection = HttpUrlConnectionWrapper((builder.seventh as HttpConnection).connection)
    }
}
