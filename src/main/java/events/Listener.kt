package events

import purchases.PurchasesError

/** What the purchases code reports: events and errors. */
enum class ListenerEvent {
    SYNC_PURCHASES_STARTED,
    SYNC_PURCHASES_FINISHED,
}

/** Hears the purchases code's events and errors. */
interface Listener {
    fun onEvent(event: ListenerEvent, properties: Map<String, Any?>)

    fun onError(error: PurchasesError)
}
