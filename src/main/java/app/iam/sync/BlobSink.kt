package app.iam.sync

/**
 * Where fetched blobs are kept, by key.
 */
interface BlobSink {
    fun store(key: String, bytes: ByteArray)
}
