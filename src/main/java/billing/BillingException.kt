package billing

import purchases.PurchasesError

/**
 * A purchases operation failed with error.
 */
class BillingException(val error: PurchasesError) : Exception(error.toString())
