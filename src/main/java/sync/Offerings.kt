package sync

/**
 * One item of a remote-config topic: whether it is enabled, its payload, and the blob it names.
 */
data class Offerings(val enabled: Boolean, val payload: String?, val blob: String?) {
    /** An item can be read when it is enabled and carries a payload. */
    val available: Boolean get() = enabled && payload != null
}
