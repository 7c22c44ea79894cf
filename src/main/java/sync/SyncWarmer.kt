package sync

/**
 * Keeps a topic's cache warm as its version changes.
 */
interface SyncWarmer {
    fun launchWarmSubscriberDimensions(topicVersion: Int)

    fun invalidate(topicVersion: Int)
}
