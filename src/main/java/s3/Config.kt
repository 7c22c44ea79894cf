package s3

import com.google.android.datatransport.Priority

/** What an upload job waits for. */
enum class SchedulerFlag {
    NETWORK_UNMETERED,
    DEVICE_CHARGING,
    DEVICE_IDLE,
}

/** How one priority's uploads are scheduled: the base delay, the longest delay and the flags. */
class ConfigValue(val delta: Long, val maxAllowedDelay: Long, @JvmField val flags: Set<SchedulerFlag>)

/** Upload scheduling per priority. */
class SchedulerConfig(@JvmField val values: Map<Priority, ConfigValue>) {
    /**
     * The wait before attempt [attempt]: the priority's delay grown by attempt, at least until
     * the backend's next allowed call, and never past its longest delay.
     */
    fun getScheduleDelay(priority: Priority, nextCallTime: Long, attempt: Int): Long {
        val value = values.getValue(priority)
        val untilNextCall = nextCallTime - System.currentTimeMillis()
        val backoff = value.delta * Math.pow(3.0, (attempt - 1).coerceAtLeast(0).toDouble()).toLong()
        return minOf(maxOf(untilNextCall, backoff), value.maxAllowedDelay)
    }

    companion object {
        @JvmStatic
        fun defaults(): SchedulerConfig = SchedulerConfig(
            mapOf(
                Priority.DEFAULT to ConfigValue(30_000L, 86_400_000L, emptySet()),
                Priority.HIGHEST to ConfigValue(1_000L, 86_400_000L, emptySet()),
                Priority.VERY_LOW to ConfigValue(86_400_000L, 86_400_000L, setOf(SchedulerFlag.DEVICE_IDLE)),
            )
        )
    }
}
