/*
 * Static access to Trace.isEnabled, which the platform added in API 29.
 */
package tracing

import android.os.Trace

object TraceApi29 {
    @JvmStatic
    fun isEnabled(): Boolean = Trace.isEnabled()
}
