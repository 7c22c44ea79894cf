package purchases

/** A canMakePayments call waiting for the store: the call and the plugin that answers it. */
class PendingCanMakePayments(@JvmField val call: Any, @JvmField val plugin: Any)

/** Tells Block Store recovery that clearing the cached user id is done. */
fun interface BlockStoreClearListener {
    fun onCleared()
}
