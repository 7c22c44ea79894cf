package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormats {
    /** Where the purchases code's background work runs. */
    @JvmField
    val IO: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** [date] in ISO 8601, in UTC with milliseconds. */
    @JvmStatic
    fun formatIso(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
