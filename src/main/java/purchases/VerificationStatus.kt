package purchases

/** Whether a response's signature was checked, and how that went. */
enum class VerificationStatus {
    NOT_REQUESTED,
    VERIFIED,
    FAILED,
    VERIFIED_ON_DEVICE,
}
