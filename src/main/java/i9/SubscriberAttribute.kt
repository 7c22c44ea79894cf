package i9

import java.util.Date

/** A subscriber attribute's key: its name on the backend. */
class AttributeKey(@JvmField val backendKey: String)

/** A subscriber attribute: its key, value, set time and whether it is synced. */
class SubscriberAttribute(@JvmField val key: AttributeKey, @JvmField val value: String?, @JvmField val setTime: Date, @JvmField val isSynced: Boolean)
