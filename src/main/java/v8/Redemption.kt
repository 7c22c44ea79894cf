package v8

/** How a web-purchase redemption went. */
sealed class h

/** Redeemed, with the customer's info. */
class g_2(val customerInfo: purchases.CustomerInfo) : h()

/** Failed with an error. */
class d_2(val error: purchases.PurchasesError) : h()

/** The token has expired; a new one was sent to [obfuscatedEmail]. */
class e_2(val obfuscatedEmail: String) : h()

/** The outcomes without data. */
class f_2 private constructor() : h() {
    companion object {
        /** The token is invalid. */
        @JvmField
        val a = f_2()

        /** The purchase belongs to another user. */
        @JvmField
        val b = f_2()
    }
}
