package b8


import remoteconfig.SourcePurpose
/** What a source is used for. */

/** A source's address. */
class SourceAddress(@JvmField val url: String)

/** A source and what it serves. */
class Source(@JvmField val address: SourceAddress, val purpose: SourcePurpose)

/** The sources left to try, in order; a failed one is dropped. */
class SourceQueue(sources: List<Source>) {
    private val remaining = ArrayList(sources)

    @Synchronized
    fun next(purpose: SourcePurpose): Source? = remaining.firstOrNull { it.purpose == purpose }

    @Synchronized
    fun remove(state: Source) {
        remaining.remove(state)
    }
}
