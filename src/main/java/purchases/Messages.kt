package purchases

/** Kind 0: a late connection result. */
class ResultMessage(private val intent: LogIntent, private val result: com.android.billingclient.api.BillingResult, private val kind: Int) {
    fun text(): String = "Billing connection answered again after it finished: ${result.responseCode} ${result.debugMessage}"
}

/** Kind 1: a consume that failed. */
class ExceptionMessage(private val intent: LogIntent, private val error: Throwable, private val kind: Int) {
    fun text(): String = "Error consuming purchases: ${error.message}"
}

/** Kind 4: a purchases query answered again after it finished; kind 23: a purchase about to be made. */
class LogMessage(private val intent: LogIntent, private val value: Any?, private val kind: Int) {
    constructor(kind: Int, intent: LogIntent, value: Any?) : this(intent, value, kind)

    fun render(): String = if (kind == 23) "Purchase about to be made: $value" else "Purchases query answered again after it finished: $value"

    fun invoke(): String = render()
}
