package sync

/**
 * The remote-config topics that the warmers keep.
 */
enum class SyncType(val topicName: String) {
    SubscriberDimensions("subscriber_dimensions"),
    CheckpointRules("checkpoint_rules"),
}
