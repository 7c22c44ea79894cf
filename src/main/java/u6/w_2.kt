package u6

import purchases.PurchasesError

object w_2 {
    /** The purchases error for a store response code, with [message]. */
    @JvmStatic
    fun J(message: String, responseCode: Int): PurchasesError = app.util2.AppHelpers.mapErrorCode(message, responseCode)
}
