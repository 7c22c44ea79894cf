package app.purchases.handlers

import com.getcapacitor.SignalGenerator
import common.PurchaseError
import purchases.PurchasesError
import java.util.Date

/**
 * Kind 5 finishes an IAM-gated action (a null error runs the action, whose result goes to the
 * holder). Kinds 8 and 9 end a sync started at [second]: the result is tracked in the sync
 * diagnostics, then handed on; 8 takes an error, 9 the customer info. Any other kind hands its
 * value to [third].
 */
class ActionCallback(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            5 -> {
                val holder = third as purchases.CallbackHolder
                if (value is PurchasesError) holder.onError(value) else holder.onSuccess((second as () -> Any?)())
            }
            8, 9 -> {
                val diagnostics = (first as com.getcapacitor.SyncHelper).diagnostics
                if (diagnostics != null) {
                    val error = (value as? PurchasesError)?.let { PurchaseError(it.code, it.underlyingErrorMessage) }
                    SignalGenerator.trackSyncResult(diagnostics, error, second as Date)
                }
                (third as (Any?) -> Any?)(value)
            }
            else -> (third as? (Any?) -> Any?)?.invoke(value) ?: (first as (Any?) -> Any?)(value)
        }
        return Unit
    }
}

/** Kind 3 hands a failure to [callback]; as the data store's actor handler, any kind does. */
class ErrorHandler(private val kind: Int, private val callback: Function1<Any?, Any?>?) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        callback?.invoke(error)
    }
}
