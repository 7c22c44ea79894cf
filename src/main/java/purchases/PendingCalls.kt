package purchases

/** A canMakePayments call waiting for the store: the call [b] and the plugin [c] that answers it. */
class v4_2(@JvmField val b: Any, @JvmField val c: Any)

/** Tells Block Store recovery that clearing the cached user id is done. */
fun interface q3 {
    fun b()
}
