package app.iam.sync

/**
 * Remote-config topics whose content the topic store commits.
 */
enum class Topic(val topicName: String) {
    CheckpointRules("checkpoint_rules"),
}
