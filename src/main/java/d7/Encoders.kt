package d7

import android.util.JsonWriter
import java.io.Writer

/** How values are encoded: by class, with a fallback, and whether null values are dropped. */
class EncoderConfig(@JvmField val objectEncoders: Map<Class<*>, Any>, @JvmField val valueEncoders: Map<Class<*>, Any>, @JvmField val fallbackEncoder: Any?, @JvmField val ignoreNullValues: Boolean)

/** Writes values as JSON to [writer]: maps, lists, strings, numbers, booleans and upload batches. */
class JsonEncoderContext(
    @JvmField val writer: Writer,
    private val objectEncoders: Map<Class<*>, Any>,
    private val valueEncoders: Map<Class<*>, Any>,
    private val fallback: Any?,
    private val ignoreNullValues: Boolean,
) {
    private val json = JsonWriter(writer)

    fun add(value: Any?): JsonEncoderContext {
        write(value)
        return this
    }

    /** Finishes the document; the writer stays open. */
    fun flush() = json.flush()

    private fun write(value: Any?) {
        when (value) {
            null -> json.nullValue()
            is l3.BatchedLogRequest -> write(mapOf("logRequest" to value.logRequests))
            is Map<*, *> -> {
                json.beginObject()
                for ((key, item) in value) {
                    if (item == null && ignoreNullValues) continue
                    json.name(key.toString())
                    write(item)
                }
                json.endObject()
            }
            is Iterable<*> -> {
                json.beginArray()
                value.forEach { write(it) }
                json.endArray()
            }
            is String -> json.value(value)
            is Boolean -> json.value(value)
            is Number -> json.value(value)
            is ByteArray -> json.value(android.util.Base64.encodeToString(value, android.util.Base64.NO_WRAP))
            else -> throw b7.EncodingException("Couldn't find encoder for type ${value.javaClass.canonicalName}")
        }
    }
}
