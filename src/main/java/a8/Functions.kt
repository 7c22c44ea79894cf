package a8

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

/** A function of one value. */
fun interface ValueListener {
    fun onValue(value: Any?)
}

/**
 * Kind 1 completes [completer] with how [job] ended: cancelled, failed or its value. Any other
 * kind hands the value it is given to [completer] as a function.
 */
class JobCompletion(private val kind: Int, private val completer: Any?, private val job: Any?) : (Throwable?) -> Unit, ValueListener {
    constructor(callback: (Any?) -> Unit) : this(0, callback, null)

    override fun invoke(cause: Throwable?) {
        val target = completer as CallbackToFutureAdapter.Completer<Any?>
        when (cause) {
            null -> target.set((job as Deferred<*>).getCompleted())
            is CancellationException -> target.setCancelled()
            else -> target.setException(cause)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onValue(value: Any?) = (completer as (Any?) -> Unit)(value)
}
