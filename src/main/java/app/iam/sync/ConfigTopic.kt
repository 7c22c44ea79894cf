package app.iam.sync

/**
 * Remote-config topics that the app resolves into configuration.
 */
enum class ConfigTopic(val topicName: String) {
    UiConfig("ui_config"),
}
