package storage

/**
 * Protected storage could not be read or written.
 */
class SecureStorageException(message: String, cause: Throwable? = null) : Exception(message, cause)
