package purchases

/** The rule that targeted an offering, and its revision. */
class b2_2(val ruleId: String, val revision: Int)

/** Where an offering was presented: its id, its placement and the targeting that chose it. */
class OfferingContext(
    val offeringIdentifier: String,
    val placementIdentifier: String?,
    val targetingContext: b2_2?,
    val presentedAt: Any?,
    val context: Any?,
)


/** The Galaxy store's purchase-completion mode. */
enum class i4_2 {
    REVENUECAT,
    MY_APP,
}

/** Makes the value that a launched task hands back. */
fun interface o_2 {
    suspend fun load(): Any?
}

/** The purchases facade's shared state. */
object g2_2 {
    @JvmField
    var c: Any? = null
}

/** The log level the hybrid helpers log at. */
object f4_2 {
    val h0: LogLevel
        get() = purchases.logging.LogConfig.level
}
