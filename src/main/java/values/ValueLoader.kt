package values

/**
 * Loads the value stored under a key.
 */
interface ValueLoader {
    suspend fun loadValue(key: String): Any?
}
