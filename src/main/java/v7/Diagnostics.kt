package v7

import purchases.common.AppConfig

/** The diagnostics events the purchases code records. */
enum class DiagnosticsEntry {
    PRODUCT_DETAILS_NOT_SUPPORTED,
    SYNC_PURCHASES_STARTED,
    SYNC_PURCHASES_RESULT,
}

/** Records diagnostics events, with the app's config. */
class DiagnosticsTracker(@JvmField val appConfig: AppConfig) {
    private val events = ArrayList<Pair<DiagnosticsEntry, Map<String, Any?>>>()

    @Synchronized
    fun trackEvent(name: DiagnosticsEntry, properties: Map<String, Any?>) {
        events.add(name to properties)
        common.log(purchases.LogIntent.DEBUG) { "Diagnostics event $name: $properties" }
    }

    @Synchronized
    fun recorded(): List<Pair<DiagnosticsEntry, Map<String, Any?>>> = ArrayList(events)
}
