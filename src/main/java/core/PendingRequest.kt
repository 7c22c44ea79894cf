package core

/** Kind 6: makes sure the user has an IAM access token, then tells [callback] (null on success). */
class PendingRequest(private val kind: Int, private val identityManager: identity.IdentityManager, private val callback: Function1<Any?, Any?>) : Runnable {
    override fun run() {
        val token = identityManager.featureGate.get("RC-access-" + identityManager.appUserId)
        callback.invoke(
            if (token != null) null else purchases.PurchasesError(purchases.PurchasesErrorCode.ConfigurationError, "The user has no IAM access token.")
        )
    }
}
