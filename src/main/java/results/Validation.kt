package results

import purchases.PurchasesError

/** Whether a purchase's parameters can go to the store. */
sealed class ValidationResult

class ValidationSuccess(val value: Unit) : ValidationResult()

class ValidationFailure(val error: PurchasesError) : ValidationResult()
