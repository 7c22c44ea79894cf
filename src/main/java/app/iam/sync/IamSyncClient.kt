package app.iam.sync

/** Sends device identifiers to the backend; [pendingCounter] counts the sends in progress. */
class IamSyncClient(private val send: (String, Map<String, String>) -> Unit) {
    @JvmField
    val pendingCounter = counters.PendingCounter()

    fun sendDeviceIdentifiers(appUserId: String, identifiers: Map<String, String>) = send(appUserId, identifiers)
}
