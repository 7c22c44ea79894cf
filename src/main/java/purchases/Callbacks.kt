package purchases

/** Takes one outcome. */
fun interface ResultHandler {
    fun invoke(value: Any?)
}

/** Told when a sync has finished. */
fun interface CompletionCallback {
    fun invoke(signal: CompletionSignal)
}

/** That a piece of work has finished. */
class CompletionSignal private constructor() {
    companion object {
        @JvmField
        val INSTANCE = CompletionSignal()
    }
}

/** Kind 9: auto sync is off; kind 10: syncing purchases. */
class DeferredMessage(private val intent: LogIntent, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        9 -> "Skipping automatic synchronization."
        else -> "Syncing purchases."
    }
}
