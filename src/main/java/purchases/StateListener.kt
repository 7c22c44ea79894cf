package purchases

/** Told that the store connection is up. */
fun interface ConnectionListener {
    fun onConnected()
}

/** Kind 2: a failed store connection; kind 3: a store warning. */
class SetupMessage(private val intent: LogIntent, private val result: com.android.billingclient.api.BillingResult, private val kind: Int) {
    fun text(): String = when (kind) {
        2 -> "Billing Service Setup finished with error code: ${app.plugin.PluginUtils.describeBillingResult(result)}"
        else -> "Billing Service Setup finished with a warning: ${app.plugin.PluginUtils.describeBillingResult(result)}"
    }
}
