package cache

import purchases.common.AppConfig
import java.util.Date

/** How long cached data stays fresh: in the foreground and in the background. */
enum class StaleWindow(val foregroundMillis: Long, val backgroundMillis: Long) {
    DEFAULT(5L * 60 * 1000, 25L * 60 * 60 * 1000),
}

object StalenessRules {
    @JvmField
    val MODE = 0

    /** Whether data cached at [lastUpdated] is stale now. */
    @JvmStatic
    fun isStale(lastUpdated: Date, appInBackground: Boolean, appConfig: AppConfig, window: StaleWindow): Boolean {
        val age = Date().time - lastUpdated.time
        return age >= if (appInBackground) window.backgroundMillis else window.foregroundMillis
    }
}
