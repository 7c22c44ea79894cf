package futures

/** A thread waiting on a future, and the next waiter. */
class WaiterNode(@JvmField var thread: Thread?) {
    @JvmField
    var next: WaiterNode? = null
}

/** A listener of a future, and the next listener. */
class ListenerNode(@JvmField val task: Runnable?, @JvmField val executor: java.util.concurrent.Executor?) {
    @JvmField
    var next: ListenerNode? = null
}

/** A future that is completed by setting it: its value, waiters and listeners. */
open class SettableFutureBase {
    @Volatile
    @JvmField
    var value: Any? = null

    @Volatile
    @JvmField
    var waiters: WaiterNode? = null

    @Volatile
    @JvmField
    var listeners: ListenerNode? = null
}
