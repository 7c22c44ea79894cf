package r3

/** Runs the upload work for stored events. */
fun interface b_2 {
    fun schedule(transportContext: m3.i)
}
