package j2

/**
 * Subscriber attributes kept per user in the device cache, under keys that start with the base
 * key.
 */
class SubscriberAttributesCache(@JvmField val deviceCache: Any, @JvmField val baseKey: Lazy<String>) {
    /** Every user's attributes, as kept under the base key: {"attributes": {user: {key: attribute}}}. */
    fun getAllAttributes(): Map<String, Map<String, Any?>> {
        val users = (deviceCache as t7.JsonPreferences).readJson(baseKey.value)?.optJSONObject("attributes") ?: return emptyMap()
        return users.keys().asSequence().associateWith { user ->
            val attributes = users.getJSONObject(user)
            attributes.keys().asSequence().associateWith<String, Any?> { attributes.getJSONObject(it) }
        }
    }
}
