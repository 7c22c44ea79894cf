package gates

import purchases.PurchasesError
import purchases.PurchasesErrorCode

/** Runs [request] once the IAM gate is ready; a gate that failed to load fails it instead. */
class GateTask(private val request: Runnable, private val onError: Function1<*, *>) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        if (ready) {
            request.run()
        } else {
            @Suppress("UNCHECKED_CAST")
            (onError as (PurchasesError) -> Any?)(PurchasesError(PurchasesErrorCode.ConfigurationError, "The IAM tokens could not be loaded."))
        }
    }
}
