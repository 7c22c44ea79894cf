package l5

import java.net.URL

/** A request of the upload backend: its URL, batch and API key. */
class HttpRequest(@JvmField val url: URL, @JvmField val requestBody: l3.BatchedLogRequest, @JvmField val apiKey: String?)
