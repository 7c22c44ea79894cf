package suppliers

import java.io.Serializable

/** Gives a value on request. */
fun interface ValueSupplier {
    fun get(): Any?
}

/** Asks [delegate] once and then gives the same value. */
open class CachingSupplier(private val delegate: ValueSupplier) : ValueSupplier {
    private val value by lazy { delegate.get() }

    override fun get(): Any? = value
}

/** A [CachingSupplier] that can be serialized with its delegate. */
class SerializableCachingSupplier(private val delegate: ValueSupplier) : ValueSupplier, Serializable {
    @Transient
    private var cached: Any? = null

    @Transient
    private var initialized = false

    @Synchronized
    override fun get(): Any? {
        if (!initialized) {
            cached = delegate.get()
            initialized = true
        }
        return cached
    }
}
