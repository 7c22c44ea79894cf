package v7

import purchases.common.AppConfig

/** The diagnostics events the purchases code records. */
enum class DiagnosticsEntry {
    PRODUCT_DETAILS_NOT_SUPPORTED,
    SYNC_PURCHASES_STARTED,
    SYNC_PURCHASES_RESULT,
}

/** Records diagnostics events, with the app's config [a]. */
class DiagnosticsTracker(@JvmField val a: AppConfig) {
    private val events = ArrayList<Pair<DiagnosticsEntry, Map<String, Any?>>>()

    @Synchronized
    fun d(name: DiagnosticsEntry, properties: Map<String, Any?>) {
        events.add(name to properties)
        common.log(purchases.LogIntent.DEBUG) { "Diagnostics event $name: $properties" }
    }

    @Synchronized
    fun recorded(): List<Pair<DiagnosticsEntry, Map<String, Any?>>> = ArrayList(events)
}
