package p6

import s3.b_2

/** Kind 6 is the uptime clock; any other kind provides the upload scheduling config. */
class a_2(kind: Int) : q.b_2(kind), javax.inject.Provider<Any> {
    override fun c(): Long = if (kind == 6) android.os.SystemClock.elapsedRealtime() else super.c()

    override fun get(): Any = b_2.defaults()
}
