package purchases.common

import purchases.LogIntent
import purchases.logging.LogRegistry


/** The purchases log handler, as the offline and login code calls it. */
object Logging {
    val handler = Handler()

    class Handler {
        fun debug(tag: String, message: String) = LogRegistry.logger.debug(tag, message)

        fun error(message: String, error: Throwable?) = LogRegistry.logger.error(message, error)
    }
}

/** Logs [message] at the level its [intent] gives. */
fun log(intent: LogIntent, message: () -> String) = common.log(intent, message)

/** One backend request, run by the dispatcher: [call] makes it and [onCompletion] takes the answer. */
abstract class AsyncCall {
    abstract fun call(): org.json.JSONObject

    abstract fun onCompletion(result: org.json.JSONObject)

    open fun onError(error: purchases.PurchasesError) {}
}
