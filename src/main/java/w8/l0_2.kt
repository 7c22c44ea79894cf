package w8

/** A replacement mode as the store numbers it. */
class l0_2(@JvmField val a: Int)
