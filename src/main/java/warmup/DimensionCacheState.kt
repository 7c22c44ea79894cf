package warmup

import util.SubscriberDimensions

/**
 * What the subscriber-dimensions cache holds: the dimensions, or why there are none.
 */
sealed class DimensionCacheState {
    data class Loaded(val snapshot: SubscriberDimensions) : DimensionCacheState()

    object NotConfigured : DimensionCacheState()

    object NoDefault : DimensionCacheState()
}
