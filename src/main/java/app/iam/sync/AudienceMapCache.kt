/*
 * Holds parsed audience maps by remote-config version in a concurrent map, so separate threads can
 * read, put and remove without a lock; put replaces a version's earlier map.
 */
package app.iam.sync

import java.util.concurrent.ConcurrentHashMap

/**
 * The parsed audiences by remote-config version.
 */
class AudienceMapCache {
    private val byVersion = ConcurrentHashMap<Int, Map<String, Any?>>()

    fun contains(version: Int): Boolean = byVersion.containsKey(version)

    fun put(version: Int, audiences: Map<String, Any?>) {
        byVersion[version] = audiences
    }

    fun remove(version: Int) {
        byVersion.remove(version)
    }

    fun get(version: Int): Map<String, Any?>? = byVersion[version]
}
