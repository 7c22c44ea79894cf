package app.iam.sync

/**
 * Makes a blob available locally; false when it cannot be fetched.
 */
interface BlobPrefetcher {
    suspend fun awaitBlob(key: String): Boolean
}
