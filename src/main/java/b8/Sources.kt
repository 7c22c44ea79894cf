package b8


import remoteconfig.SourcePurpose
/** What a source is used for. */

/** A source's address. */
class SourceAddress(@JvmField val a: String)

/** A source and what it serves. */
class v0_2(@JvmField val b: SourceAddress, val purpose: SourcePurpose)

/** The sources left to try, in order; a failed one is dropped. */
class i(sources: List<v0_2>) {
    private val remaining = ArrayList(sources)

    @Synchronized
    fun b(purpose: SourcePurpose): v0_2? = remaining.firstOrNull { it.purpose == purpose }

    @Synchronized
    fun e(state: v0_2) {
        remaining.remove(state)
    }
}
