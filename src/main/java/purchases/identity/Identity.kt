package purchases.identity

import purchases.caching.DeviceCache
import java.util.UUID

/** How a login identifies the user. */
enum class Identity {
    DEFAULT,
}

/** The IAM login providers; [SALT] is mixed into the hash that dedupes logins. */
enum class IdentityProvider(private val method: String) {
    DEFAULT("app_user_id"),
    LOGIN_METHOD("app_user_id");

    fun value(): String = method

    companion object {
        @JvmField
        val SALT: ByteArray = "purchases-iam-login".toByteArray(Charsets.UTF_8)
    }
}

/**
 * The current app user id, kept in the device cache; a new install starts with an anonymous id.
 */
open class IdentityManager(private val deviceCache: DeviceCache) {
    /** Where the app user id is kept. */
    val cache: DeviceCache
        get() = deviceCache

    private val key = "com.revenuecat.purchases.app_user_id"

    val currentAppUserID: String
        get() = synchronized(this) {
            deviceCache.preferences.getString(key, null) ?: newAnonymousId().also { switchUser(it) }
        }

    fun currentAppUserId(): String = currentAppUserID

    /** The same id, under the name the sync code reads. */
    val appUserId: String
        get() = currentAppUserID

    val isAnonymous: Boolean
        get() = currentAppUserID.startsWith(ANONYMOUS_PREFIX)

    fun switchUser(appUserId: String) = synchronized(this) {
        deviceCache.preferences.edit().putString(key, appUserId).apply()
    }

    companion object {
        const val ANONYMOUS_PREFIX = "\$RCAnonymousID:"

        /** An app user id may not be blank and is at most 100 characters. */
        @JvmField
        val APP_USER_ID_PATTERN = Regex("^(?!\\s*$).{1,100}$")

        @JvmStatic
        fun newAnonymousId(): String = ANONYMOUS_PREFIX + UUID.randomUUID().toString().replace("-", "")
    }
}
