package y9

/** A value made on first use. */
class LazyProvider<T>(private val provider: javax.inject.Provider<T>) : javax.inject.Provider<T> {
    private val value by lazy { provider.get() }

    override fun get(): T = value
}
