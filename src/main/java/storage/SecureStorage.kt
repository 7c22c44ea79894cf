package storage

import android.content.SharedPreferences
import android.util.Base64

/**
 * Values kept on the device in two copies, primary and backup, so that one damaged copy loses
 * nothing.
 */
class SecureStorage(val primary: Copy, val backup: Copy) {
    /** One copy of the values. */
    class Copy(private val preferences: SharedPreferences) {
        val data: Map<String, ByteArray>
            get() = preferences.all.mapNotNull { (key, value) ->
                (value as? String)?.let { key to Base64.decode(it, Base64.NO_WRAP) }
            }.toMap()

        fun write(key: String, value: ByteArray?) {
            val editor = preferences.edit()
            if (value == null) editor.remove(key) else editor.putString(key, Base64.encodeToString(value, Base64.NO_WRAP))
            if (!editor.commit()) throw SecureStorageException("Could not write '$key'")
        }
    }

    /** The primary copy's value, else the backup's. */
    fun read(key: String): ByteArray? = primary.data[key] ?: backup.data[key]

    /** Writes both copies; a null value removes the key. */
    fun write(key: String, value: ByteArray?) {
        primary.write(key, value)
        backup.write(key, value)
    }
}
