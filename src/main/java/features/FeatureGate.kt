package features

/** The IAM gate: when [enabled], IAM work waits until the tokens are loaded. */
abstract class FeatureGate {
    @JvmField
    var enabled = true

    /** The token stored under [key]; null when there is none. */
    abstract fun get(key: String): String?

    /** Runs [listener] once the tokens are loaded (true), or at once with false if loading failed. */
    abstract fun runWhenReady(listener: (Boolean) -> Unit)
}
