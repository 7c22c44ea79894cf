package attributes

/** The subscriber attributes that the backend reserves, by their keys. */
enum class ReservedAttribute(private val key: String) {
    EMAIL("\$email"),
    DISPLAY_NAME("\$displayName"),
    PHONE_NUMBER("\$phoneNumber"),
    FCM_TOKENS("\$fcmTokens"),
    ;

    fun key(): String = key
}

/** A subscriber attribute's key: a reserved one or the app's own. */
sealed class AttributeKey

object EmailKey : AttributeKey()

object DisplayNameKey : AttributeKey()

object PhoneNumberKey : AttributeKey()

object FcmTokensKey : AttributeKey()

class CustomKey(@JvmField val key: String) : AttributeKey()
