package l3

import java.io.Reader
import org.json.JSONObject

/** A batch of uploads: one request per log source, each with its events. */
class BatchedLogRequest(@JvmField val logRequests: List<Map<String, Any?>>)

/** The upload endpoint's answer: how long to wait before the next request. */
class LogResponse(@JvmField val nextRequestWaitMillis: Long)

object LogResponseParser {
    /** Reads {"nextRequestWaitMillis": n}; a missing value waits 0. */
    @JvmStatic
    fun parse(reader: Reader): LogResponse = LogResponse(JSONObject(reader.readText().ifBlank { "{}" }).optLong("nextRequestWaitMillis", 0L))
}
