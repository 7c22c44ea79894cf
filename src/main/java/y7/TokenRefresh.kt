package y7

import org.json.JSONObject
import purchases.PurchasesError

/** The parsed body of an IAM token refresh. */
class TokenRefreshResponse(val body: JSONObject)

/** The outcome of an IAM token refresh. */
sealed class TokenRefreshResult

class TokenRefreshed(val token: String) : TokenRefreshResult()

class TokenRefreshFailed(val error: PurchasesError) : TokenRefreshResult()
