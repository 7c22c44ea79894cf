package rb

object b_2 {
    /** A store result as readable text. */
    @JvmStatic
    fun N(result: o2.f_2): String = app.plugin.PluginUtils.describeBillingResult(result)
}
