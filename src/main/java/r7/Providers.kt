package r7

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

/** Today's date, for time checks. */
open class DateProvider {
    open fun now(): Date = Date()
}

/** Kind 2: the purchases SDK's shared preferences. */
class EtagPreferencesProvider(private val context: Context, private val kind: Int) : javax.inject.Provider<SharedPreferences> {
    override fun get(): SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences_etags", Context.MODE_PRIVATE)
}
