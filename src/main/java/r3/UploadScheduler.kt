package r3

/** Runs the upload work for stored events. */
fun interface UploadScheduler {
    fun schedule(transportContext: com.google.android.datatransport.runtime.TransportContext)
}
