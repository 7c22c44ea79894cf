package q

/** A clock: kind 6 reads the wall time. */
open class b_2(val kind: Int) {
    open fun c(): Long = System.currentTimeMillis()
}
