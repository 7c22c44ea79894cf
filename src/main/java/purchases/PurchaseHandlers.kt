package purchases

import java.util.concurrent.atomic.AtomicBoolean

/** A login waiter: told whether the login went through. */
class ResultWrapper(private val completion: Function1<Any?, Any?>) {
    fun invoke(succeeded: Boolean) {
        completion.invoke(succeeded)
    }
}

/** Kind 2: the anonymous IAM login went through: every waiter hears true. */
class IdentityCallback(private val state: PurchasesState, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) = state.finishLogin(true)
}

/** Kind 2: the anonymous IAM login failed: every waiter hears false. */
class IdentityResultHandler(private val state: PurchasesState, private val kind: Int) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) {
        common.LogWrapper.errorLog(error)
        state.finishLogin(false)
    }
}

/**
 * Kind 3: logs the current user in through IAM; the tokens it gets are kept in the IAM gate under
 * "RC-access-" and "RC-refresh-" and the user id.
 */
class IdentityRequest(
    private val identityManager: identity.IdentityManager,
    private val identity: purchases.identity.Identity,
    private val callback: (Any?) -> Unit,
    private val onError: (PurchasesError) -> Unit,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val login = identityManager.login
        if (login == null) {
            onError(PurchasesError(PurchasesErrorCode.ConfigurationError, "IAM login is not enabled."))
            return
        }
        val appUserId = identityManager.appUserId
        login.logIn(appUserId, identity, { result ->
            val tokens = result as org.json.JSONObject
            val store = identityManager.featureGate as iam.IamTokenStore
            store.put("RC-access-$appUserId", tokens.optString("access_token"))
            store.put("RC-refresh-$appUserId", tokens.optString("refresh_token"))
            callback(tokens)
        }, onError)
    }
}

/** Kind 1: hands the customer info fetched after a login to [reference], with whether the user is new. */
class LoginCallback(private val kind: Int, private val state: PurchasesState, private val reference: Any, private val created: Boolean) : (CustomerInfo) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(info: CustomerInfo) {
        (reference as Function2<Any?, Any?, Any?>).invoke(info, created)
    }
}

/** Kind 1: a customer-info fetch's outcome; a success goes to [onSuccess]. */
class FetchCallback(private val onSuccess: (CustomerInfo) -> Unit, private val kind: Int) {
    fun onReceived(info: CustomerInfo) = onSuccess(info)

    fun onError(error: PurchasesError) = common.LogWrapper.errorLog(error)
}

/** Kind 0 hands a value to [listener]'s success side, kind 1 an error to its error side. */
class ResultListener(private val listener: com.google.android.gms.internal.ads.PurchasesResultListener, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = if (kind == 0) listener.onSuccess(value) else listener.onError(value as PurchasesError)
}

/** The backend answered the sync's customer-info request: the sync is done. */
class SyncRequest(
    private val syncHelper: com.getcapacitor.SyncHelper,
    private val appUserId: String,
    private val observerMode: Boolean,
    private val accountSharingAllowed: Boolean,
    private val onSuccess: (Any?) -> Any?,
    private val onError: (Any?) -> Any?,
) : (CustomerInfo) -> Unit {
    override fun invoke(info: CustomerInfo) {
        onSuccess(info)
    }
}

/** An action's two outcomes. */
class CallbackHolder(val onSuccess: (Any?) -> Unit, val onError: (PurchasesError) -> Unit)

/** An error as a result. */
class ErrorResult(val error: PurchasesError)

/** Kind 1: a purchase flow that the store refused to launch. */
class ErrorLogHolder(private val intent: LogIntent, private val result: Any?, private val kind: Int) {
    fun invoke(): String = "Failed to launch billing intent. $result"
}

/** Kind 1: the purchase to replace was not found. */
class LogMessageHolder(private val intent: LogIntent, private val error: PurchasesError, private val kind: Int) {
    fun invoke(): String = "Error finding the purchase to replace: ${error.code.description}" + (error.underlyingErrorMessage?.let { " ($it)" } ?: "")
}

/** Kind 24: purchases are being synced. */
class LogMessageSupplier(private val intent: LogIntent, private val kind: Int) {
    fun invoke(): String = "Syncing purchases"
}

/** The end of an anonymous IAM login: [onDone] hears whether it went through. */
class LoginCompletion(private val onDone: (Boolean) -> Unit) : runtime.Lambda(1), (Any?) -> Any? {
    override fun invoke(succeeded: Any?): Any? {
        onDone(succeeded as Boolean)
        return Unit
    }
}

/** The end of a login, as a reference to [onResult]: the customer info and whether the user is new. */
class LoginResult(private val onResult: (CustomerInfo, Boolean) -> Unit) :
    runtime.LambdaReference(2, null, LoginResult::class.java, "onResult", "invoke(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0),
    (Any?, Any?) -> Any? {
    override fun invoke(info: Any?, created: Any?): Any? {
        onResult(info as CustomerInfo, created as Boolean)
        return Unit
    }
}
