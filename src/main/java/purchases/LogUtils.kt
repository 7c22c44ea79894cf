package purchases

object LogUtils {
    /** The time from [start] to [end], in milliseconds. */
    @JvmStatic
    fun between(start: java.util.Date, end: java.util.Date): Long = end.time - start.time
}
