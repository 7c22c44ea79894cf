package listeners

/** Takes the result that a billing connection's work handed back. */
fun interface ResultListener {
    fun onResult(result: Any?)
}
