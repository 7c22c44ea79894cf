package l3

import java.io.Reader
import org.json.JSONObject

/** A batch of uploads: one request per log source, each with its events. */
class i(@JvmField val logRequests: List<Map<String, Any?>>)

/** The upload endpoint's answer: how long to wait before the next request. */
class LogResponse(@JvmField val a: Long)

object m_2 {
    /** Reads {"nextRequestWaitMillis": n}; a missing value waits 0. */
    @JvmStatic
    fun a(reader: Reader): LogResponse = LogResponse(JSONObject(reader.readText().ifBlank { "{}" }).optLong("nextRequestWaitMillis", 0L))
}
