package diagnostics

/** The diagnostics events of purchases syncing. */
enum class DiagnosticsEvent {
    SYNC_PURCHASES_STARTED,
    SYNC_PURCHASES_RESULT,
}

/** Records diagnostics events in [tracker], the purchases code's diagnostics store. */
class DiagnosticsReporter(private val tracker: v7.DiagnosticsTracker) {
    fun track(event: DiagnosticsEvent, properties: Map<String, Any?>) = tracker.trackEvent(v7.DiagnosticsEntry.valueOf(event.name), properties)
}
