package s3

import com.google.android.datatransport.Priority

/** What an upload job waits for. */
enum class d_2 {
    NETWORK_UNMETERED,
    DEVICE_CHARGING,
    DEVICE_IDLE,
}

/** How one priority's uploads are scheduled: the base delay, the longest delay and the flags [c]. */
class c_2(val delta: Long, val maxAllowedDelay: Long, @JvmField val c: Set<d_2>)

/** Upload scheduling per priority [b]. */
class b_2(@JvmField val b: Map<Priority, c_2>) {
    /**
     * The wait before attempt [attempt]: the priority's delay grown by attempt, at least until
     * the backend's next allowed call, and never past its longest delay.
     */
    fun a(priority: Priority, nextCallTime: Long, attempt: Int): Long {
        val value = b.getValue(priority)
        val untilNextCall = nextCallTime - System.currentTimeMillis()
        val backoff = value.delta * Math.pow(3.0, (attempt - 1).coerceAtLeast(0).toDouble()).toLong()
        return minOf(maxOf(untilNextCall, backoff), value.maxAllowedDelay)
    }

    companion object {
        @JvmStatic
        fun defaults(): b_2 = b_2(
            mapOf(
                Priority.DEFAULT to c_2(30_000L, 86_400_000L, emptySet()),
                Priority.HIGHEST to c_2(1_000L, 86_400_000L, emptySet()),
                Priority.VERY_LOW to c_2(86_400_000L, 86_400_000L, setOf(d_2.DEVICE_IDLE)),
            )
        )
    }
}
