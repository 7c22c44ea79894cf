package sync

import org.json.JSONObject

/**
 * The content of one remote-config topic: its items by key.
 */
data class RemoteConfig(val items: Map<String, Offerings>) {
    operator fun get(key: String): Offerings? = items[key]

    operator fun contains(key: String): Boolean = key in items

    companion object {
        /** A topic as the backend serves it: {"items": {key: {"enabled", "payload"}}}. */
        fun parse(json: JSONObject): RemoteConfig {
            val items = json.optJSONObject("items") ?: JSONObject()
            return RemoteConfig(items.keys().asSequence().associateWith { key ->
                val item = items.getJSONObject(key)
                Offerings(item.optBoolean("enabled", true), item.opt("payload")?.toString(), item.optString("blob").ifEmpty { null })
            })
        }
    }
}
