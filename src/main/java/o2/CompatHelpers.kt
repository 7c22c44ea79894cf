package o2

import android.content.Context
import android.content.res.ColorStateList

object CompatHelpers {
    /** The color state list resource [id]; null when it has none. */
    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = context.getColorStateList(id)

    /** [map] without its null values. */
    @JvmStatic
    fun withoutNulls(map: Map<*, *>): Map<Any?, Any> {
        val result = LinkedHashMap<Any?, Any>()
        for ((key, value) in map) {
            if (value != null) result[key] = value
        }
        return result
    }
}
