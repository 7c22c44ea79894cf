package purchasecallbacks

/** Takes one outcome of a purchase: a pair of transaction and customer info, or an error. */
fun interface PurchaseResultHandler {
    fun invoke(outcome: Any?)
}
