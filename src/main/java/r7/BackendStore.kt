package r7

import com.google.android.gms.internal.play_billing.SharedHelpers
import purchases.PurchasesError
import purchases.PurchasesErrorCode
import purchases.logging.LogRegistry
import y7.TokenRefreshResponse
import java.security.MessageDigest

/** Errors to the purchases log handler. */
class ErrorLog {
    fun error(message: String, error: Throwable?) = LogRegistry.logger.error(message, error)
}

/** A store's name on the backend; the companion holds the backend response and hash helpers. */
open class BackendStore(val backendName: String) {
    override fun toString(): String = backendName

    companion object {
        @JvmField
        val errorLog = ErrorLog()

        /** The SHA-1 of a purchase token, as the key of its purchase. */
        @JvmStatic
        fun sha1(token: String): String =
            MessageDigest.getInstance("SHA-1").digest(token.toByteArray()).joinToString("") { "%02x".format(it) }

        /** Whether a response carries no error of its own. */
        @JvmStatic
        fun isSuccessful(response: TokenRefreshResponse): Boolean = !response.body.has("code") && !response.body.has("message")

        /** The error that a response carries. */
        @JvmStatic
        fun errorFrom(response: TokenRefreshResponse): PurchasesError =
            PurchasesError(PurchasesErrorCode.UnexpectedBackendResponseError, response.body.optString("message"))

        /** A failure to reach or read the backend. */
        @JvmStatic
        fun networkError(e: Exception): PurchasesError = PurchasesError(PurchasesErrorCode.NetworkError, e.message)
    }
}
