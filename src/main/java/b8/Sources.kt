package b8

/** What a source is used for. */
typealias u0 = remoteconfig.SourcePurpose

/** A source's address. */
class SourceAddress(@JvmField val a: String)

/** A source and what it serves. */
class v0_2(@JvmField val b: SourceAddress, val purpose: u0)

/** The sources left to try, in order; a failed one is dropped. */
class i(sources: List<v0_2>) {
    private val remaining = ArrayList(sources)

    @Synchronized
    fun b(purpose: u0): v0_2? = remaining.firstOrNull { it.purpose == purpose }

    @Synchronized
    fun e(state: v0_2) {
        remaining.remove(state)
    }
}
