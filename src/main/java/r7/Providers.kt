package r7

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

/** Today's date, for time checks. */
open class o_2 {
    open fun a(): Date = Date()
}

/** Kind 2: the purchases SDK's shared preferences. */
class p0_2(private val context: Context, private val kind: Int) : javax.inject.Provider<SharedPreferences> {
    override fun get(): SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences_etags", Context.MODE_PRIVATE)
}
