package logmessages

import purchases.LogIntent

/** Kind 3: there is no cached customer info for the user. */
class LazyMessage(private val intent: LogIntent, private val kind: Int) : () -> String {
    override fun invoke(): String = "No cached CustomerInfo, fetching from network."
}
