package time

import s3.SchedulerConfig

/** Kind 6 is the uptime clock; any other kind provides the upload scheduling config. */
class UptimeClock(kind: Int) : clock.WallTimeClock(kind), javax.inject.Provider<Any> {
    override fun getTime(): Long = if (kind == 6) android.os.SystemClock.elapsedRealtime() else super.getTime()

    override fun get(): Any = SchedulerConfig.defaults()
}
