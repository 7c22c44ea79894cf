package locking

/** Runs work with the event store held. */
interface LockGuard {
    fun <T> runCriticalSection(work: () -> T): T
}
