package y7

import org.json.JSONObject
import purchases.PurchasesError

/** The parsed body of an IAM token refresh. */
class b0_2(val body: JSONObject)

/** The outcome of an IAM token refresh. */
sealed class u0

class t0_2(val token: String) : u0()

class s0_2(val error: PurchasesError) : u0()
