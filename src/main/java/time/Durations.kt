/*
 * toMillis returns the value it is given unchanged, with no unit conversion.
 */
package time

object Durations {
    @JvmStatic
    fun toMillis(elapsed: Long): Long = elapsed
}
