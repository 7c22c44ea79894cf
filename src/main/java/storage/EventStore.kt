package storage

import backend.BackendHelper

/**
 * Events kept as JSON lines in one file: [encoder] writes an event as a line and [decoder] reads
 * one back, or null for a line it cannot read.
 */
class EventStore(
    private val helper: BackendHelper,
    val path: String,
    private val encoder: (Any) -> String,
    private val decoder: (String) -> Any?,
    private val unused: Int,
) {
    fun add(event: Any) = helper.appendLine(path, encoder(event))

    /** Up to [limit] stored events, oldest first; unreadable lines are skipped. */
    fun read(limit: Int = Int.MAX_VALUE): List<Any> = helper.readLines(path).take(limit).mapNotNull(decoder)

    /** Drops the [count] oldest events, once they are sent. */
    fun clear(count: Int) = helper.removeFirstLines(path, count)
}
