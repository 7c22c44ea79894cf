package w8

/** A replacement mode as the store numbers it. */
class StoreReplacementMode(@JvmField val value: Int)
