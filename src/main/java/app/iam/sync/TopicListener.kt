package app.iam.sync

/**
 * Hears about a topic version being committed or dropped.
 */
interface TopicListener {
    fun onTopicUpdated(topicId: Int)

    fun onTopicDeleted(topicId: Int)
}
