package backends

/** The upload backends by name. */
fun interface BackendLookup {
    fun get(backendName: String): k3.CctTransportBackend?
}
