package counters

/** How many pieces of work are in progress. */
class PendingCounter {
    @JvmField
    @Volatile
    var count = 0

    @Synchronized
    fun setCount(value: Int) {
        count = value
    }
}
