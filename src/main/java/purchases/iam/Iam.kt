package purchases.iam

import purchases.PurchasesError

/** Whether IAM login is on, and the identities it already knows by key. */
class IamConfig(val enabled: Boolean, private val identities: Map<String, Any> = emptyMap()) {
    fun find(key: String): Any? = identities[key]
}

/** A login hint: log in as this app user id. */
class ExplicitAppUserId(val value: String)

/** A login hint: the identity is already known. */
class ExistingIdentity

/** The two outcomes of one login caller. */
class LoginCallbacks(val onSuccess: (Any?) -> Unit, val onError: (PurchasesError) -> Unit)
