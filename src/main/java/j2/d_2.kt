package j2

import app.util.AbstractHelper

/**
 * Subscriber attributes kept per user in the device cache [c], under keys that start with the
 * base key [d].
 */
class d_2(@JvmField val c: Any, @JvmField val d: Lazy<String>) {
    @Suppress("UNCHECKED_CAST")
    fun l(): Map<String, Map<String, Any?>> = AbstractHelper.readAllAttributes(this) as Map<String, Map<String, Any?>>
}
