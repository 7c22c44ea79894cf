package w8

import models.ReplacementMode

/** Maps the SDK's replacement modes to the store's. */
object k0_2 {
    @JvmField
    val a: Map<ReplacementMode, l0_2> = ReplacementMode.values().associateWith { l0_2(it.billingMode) }

    /** The store mode key of [mode]; null when there is none. */
    @JvmStatic
    fun b(mode: ReplacementMode?): ReplacementMode? = mode?.takeIf { a.containsKey(it) }
}
