package time

object Durations {
    @JvmField
    val MARKER = 0

    @JvmStatic
    fun toMillis(elapsed: Long): Long = elapsed
}
