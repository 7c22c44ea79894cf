package v8

/** How a web-purchase redemption went. */
sealed class RedemptionResult

/** Redeemed, with the customer's info. */
class RedemptionSucceeded(val customerInfo: purchases.CustomerInfo) : RedemptionResult()

/** Failed with an error. */
class RedemptionFailed(val error: purchases.PurchasesError) : RedemptionResult()

/** The token has expired; a new one was sent to [obfuscatedEmail]. */
class RedemptionExpired(val obfuscatedEmail: String) : RedemptionResult()

/** The outcomes without data. */
class RedemptionRejected private constructor() : RedemptionResult() {
    companion object {
        /** The token is invalid. */
        @JvmField
        val INVALID_TOKEN = RedemptionRejected()

        /** The purchase belongs to another user. */
        @JvmField
        val PURCHASE_BELONGS_TO_OTHER_USER = RedemptionRejected()
    }
}
