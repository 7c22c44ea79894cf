package etag

import java.util.Date
import purchases.VerificationStatus

/** A response's ETag and when it was last refreshed. */
class ETagValue(@JvmField val eTag: String, @JvmField val lastRefreshTime: Date?)

/** A cached response as the ETag cache stores it. */
class StoredResponse(
    @JvmField val eTagValue: ETagValue,
    @JvmField val responseCode: Int,
    @JvmField val requestDate: Date?,
    @JvmField val verificationStatus: VerificationStatus,
    @JvmField val isLoadShedderResponse: Boolean,
    @JvmField val isFallbackURL: Boolean,
    @JvmField val payloadChecksum: Long,
)
