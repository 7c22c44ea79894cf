package requests

/** The callbacks waiting on each request, by request key: pairs of success and error functions. */
class CallbackCache {
    @JvmField
    val pending = LinkedHashMap<List<String>, MutableList<Pair<(Any?) -> Unit, (purchases.PurchasesError) -> Unit>>>()
}
