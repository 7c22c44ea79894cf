package purchases

/** Told that the store connection is up. */
fun interface a3_2 {
    fun a()
}

/** Kind 2: a failed store connection; kind 3: a store warning. */
class g3_2(private val intent: LogIntent, private val result: com.android.billingclient.api.BillingResult, private val kind: Int) {
    fun b(): String = when (kind) {
        2 -> "Billing Service Setup finished with error code: ${app.plugin.PluginUtils.describeBillingResult(result)}"
        else -> "Billing Service Setup finished with a warning: ${app.plugin.PluginUtils.describeBillingResult(result)}"
    }
}
