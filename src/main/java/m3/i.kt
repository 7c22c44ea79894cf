package m3

import com.google.android.datatransport.Priority

/** Where events go: the backend [a], its extras [b] and the upload priority [c]. */
class i(@JvmField val a: String, @JvmField val b: ByteArray?, @JvmField val c: Priority) : transport.EventContext(a, b, c) {
    override fun toString(): String = "TransportContext($a, $c)"

    companion object {
        @JvmStatic
        fun a(): l5.e_2 = l5.e_2()
    }
}
