package app.iam.sync

import purchases.UiConfig

/**
 * The resolved UI config by topic version; cached is the latest one put.
 */
class UiConfigCache {
    private val byTopic = LinkedHashMap<Int, UiConfig>()

    val cached: UiConfig?
        @Synchronized get() = byTopic.values.lastOrNull()

    @Synchronized
    fun put(topicId: Int, config: UiConfig) {
        byTopic.remove(topicId)
        byTopic[topicId] = config
    }

    @Synchronized
    fun remove(topicId: Int) {
        byTopic.remove(topicId)
    }

    @Synchronized
    fun contains(topicId: Int): Boolean = byTopic.containsKey(topicId)
}
