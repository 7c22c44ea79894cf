package y7

import java.nio.ByteBuffer

/** One element of an "RC" container: its 24-byte id, its body and its type. */
class RcElement(val id: ByteArray, val data: ByteBuffer, val type: Int)

/** A parsed "RC" container: the config element's body and the elements after it. */
class RcContainer(val config: ByteBuffer, val elements: List<RcElement>)

/** A malformed "RC" container. */
class RcContainerException(message: String, val offset: Int) : Exception(message)
