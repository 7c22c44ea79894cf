package app.iam.sync

/**
 * Remote-config topics that the app caches from their stored items.
 */
enum class CacheType(val topicName: String) {
    Audiences("audiences"),
}
