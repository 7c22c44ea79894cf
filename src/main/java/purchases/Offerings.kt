package purchases

/** The rule that targeted an offering, and its revision. */
class TargetingContext(val ruleId: String, val revision: Int)

/** Where an offering was presented: its id, its placement and the targeting that chose it. */
class OfferingContext(
    val offeringIdentifier: String,
    val placementIdentifier: String?,
    val targetingContext: TargetingContext?,
    val presentedAt: Any?,
    val context: Any?,
)


/** The Galaxy store's purchase-completion mode. */
enum class GalaxyCompletionMode {
    REVENUECAT,
    MY_APP,
}

/** Makes the value that a launched task hands back. */
fun interface ValueLoader {
    suspend fun load(): Any?
}

