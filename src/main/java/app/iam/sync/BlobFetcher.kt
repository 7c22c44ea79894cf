package app.iam.sync

/**
 * Fetches one blob and hands it to the sink.
 */
interface BlobFetcher {
    suspend fun fetch(sink: BlobSink, key: String): ByteArray
}
