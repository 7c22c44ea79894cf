package y7

import java.nio.ByteBuffer

/** One element of an "RC" container: its 24-byte id, its body and its type. */
class m0_2(val id: ByteArray, val data: ByteBuffer, val type: Int) {
    fun a(): ByteBuffer = data
}

/** A parsed "RC" container: the config element's body and the elements after it. */
class h0_2(val config: ByteBuffer, val elements: List<m0_2>)

/** A malformed "RC" container. */
class i0_2(message: String, val offset: Int) : Exception(message)
