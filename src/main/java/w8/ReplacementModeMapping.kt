package w8

import models.ReplacementMode

/** Maps the SDK's replacement modes to the store's. */
object ReplacementModeMapping {
    @JvmField
    val storeModes: Map<ReplacementMode, StoreReplacementMode> = ReplacementMode.values().associateWith { StoreReplacementMode(it.billingMode) }

    /** The store mode key of [mode]; null when there is none. */
    @JvmStatic
    fun find(mode: ReplacementMode?): ReplacementMode? = mode?.takeIf { storeModes.containsKey(it) }
}
