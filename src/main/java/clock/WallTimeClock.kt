package clock

/** A clock: kind 6 reads the wall time. */
open class WallTimeClock(val kind: Int) {
    open fun getTime(): Long = System.currentTimeMillis()
}
