/*
 * Sends the IAM login request for one key through the manager's backend and passes the answer to
 * the login callers queued under that key. call() posts the params, onCompletion or onError turns
 * the answer into one Result, and deliver hands that Result to each waiting caller.
 */
package purchases.common

import org.json.JSONObject
import purchases.PurchasesError
import purchases.PurchasesErrorCode
import purchases.iam.LoginCallbacks
import purchases.networking.Backend
import purchases.offline.OfflineCustomerInfoManager
import purchases.utils.Result

/**
 * Kind 1: the IAM login request for [key]. Its answer goes to every caller that joined while it
 * was in progress.
 */
class QueuedCall(
    private val manager: OfflineCustomerInfoManager,
    private val params: Map<String, Any>,
    private val key: List<String>,
    private val kind: Int = 1,
) : AsyncCall() {
    override fun call(): JSONObject = (manager.third as Backend).post("/v1/iam/login", JSONObject(params))

    override fun onCompletion(result: JSONObject) {
        // Only a response that holds "access_token" counts as success. Any other response becomes
        // an UnexpectedBackendResponseError carrying the response's message, or an empty message
        // if it has none.
        val outcome: Result<*, *> = if (result.has("access_token")) {
            Result.Success(result)
        } else {
            Result.Error(PurchasesError(PurchasesErrorCode.UnexpectedBackendResponseError, result.optString("message")))
        }
        deliver(outcome)
    }

    override fun onError(error: PurchasesError) = deliver(Result.Error(error))

    @Suppress("UNCHECKED_CAST")
    private fun deliver(outcome: Result<*, *>) {
        val waiting = OfflineCustomerInfoManager.removeCallbacks(
            manager,
            manager.sixth as LinkedHashMap<List<String>, MutableList<Any>>,
            key,
        )
        // Queued entries that are not LoginCallbacks are skipped, and each caller gets its own
        // dispatch of the one params map and outcome.
        for (callbacks in waiting.filterIsInstance<LoginCallbacks>()) {
            OfflineCustomerInfoManager.dispatchResults(
                manager,
                arrayListOf(params),
                arrayListOf(outcome),
                { callbacks.onError(it as PurchasesError) },
                { callbacks.onSuccess(it) },
            )
        }
    }
}
