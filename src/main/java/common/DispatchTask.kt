package common

import callbacks.PendingCallback
import listeners.ResultListener

/** Kind 22: hands the pending work's result to [listener] once it completes. */
class DispatchTask(private val kind: Int, private val pending: PendingCallback, private val listener: ResultListener) : () -> Unit {
    override fun invoke() = pending.complete(listener)
}
