package y9

/** A value made on first use. */
class k_2<T>(private val provider: javax.inject.Provider<T>) : javax.inject.Provider<T> {
    private val value by lazy { provider.get() }

    override fun get(): T = value
}
