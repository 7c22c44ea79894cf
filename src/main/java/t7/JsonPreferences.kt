package t7

import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject

/** JSON values kept in SharedPreferences. */
open class JsonPreferences(@JvmField val preferences: SharedPreferences) {
    /** The keys that start with [prefix]. */
    fun keysWithPrefix(prefix: String): Set<String> = preferences.all.keys.filterTo(LinkedHashSet()) { it.startsWith(prefix) }

    /** The JSON stored under [key]; null when there is none or it does not parse. */
    fun readJson(key: String): JSONObject? = preferences.getString(key, null)?.let {
        try {
            JSONObject(it)
        } catch (e: JSONException) {
            null
        }
    }
}
