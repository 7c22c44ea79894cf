package i9

import java.util.Date

/** A subscriber attribute's key: [a] is its name on the backend. */
class AttributeKey(@JvmField val a: String)

/** A subscriber attribute: its key [a], value [b], set time [d] and whether it is synced [e]. */
class SubscriberAttribute(@JvmField val a: AttributeKey, @JvmField val b: String?, @JvmField val d: Date, @JvmField val e: Boolean)
