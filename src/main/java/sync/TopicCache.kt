package sync

/**
 * One value cached for a topic version: a warm for a version already cached is skipped, a commit
 * for an older version is refused, and clearing a version drops its value.
 */
class TopicCache {
    val lock = Any()
    var version = -1
        private set
    var value: Any? = null
        private set

    fun shouldSkip(topicVersion: Int): Boolean = synchronized(lock) { version >= topicVersion }

    fun commit(topicVersion: Int, newValue: Any?): Boolean = synchronized(lock) {
        if (topicVersion < version) return false
        version = topicVersion
        value = newValue
        true
    }

    fun clear(topicVersion: Int) {
        synchronized(lock) {
            if (version == topicVersion) {
                version = -1
                value = null
            }
        }
    }
}
