package http

import java.net.HttpURLConnection

/** The connection of a native HTTP request. */
open class HttpConnection(@JvmField val connection: HttpURLConnection)
