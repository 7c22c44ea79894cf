package j2

/**
 * Subscriber attributes kept per user in the device cache [c], under keys that start with the
 * base key [d].
 */
class SubscriberAttributesCache(@JvmField val c: Any, @JvmField val d: Lazy<String>) {
    /** Every user's attributes, as kept under the base key: {"attributes": {user: {key: attribute}}}. */
    fun l(): Map<String, Map<String, Any?>> {
        val users = (c as t7.JsonPreferences).readJson(d.value)?.optJSONObject("attributes") ?: return emptyMap()
        return users.keys().asSequence().associateWith { user ->
            val attributes = users.getJSONObject(user)
            attributes.keys().asSequence().associateWith<String, Any?> { attributes.getJSONObject(it) }
        }
    }
}
