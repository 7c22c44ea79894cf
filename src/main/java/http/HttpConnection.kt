package http

import java.net.HttpURLConnection

/** The connection of a native HTTP request. */
class HttpConnection(@JvmField val connection: HttpURLConnection)
