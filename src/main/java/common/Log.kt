/*
 * Maps a log intent to a level through the intent's switch map, sends error intents straight to
 * the logger, and filters the rest by the configured level.
 */
package common

import com.google.android.gms.internal.play_billing.SharedHelpers
import purchases.LogIntent
import purchases.LogLevel
import purchases.LogSwitchMaps
import purchases.logging.LogConfig
import purchases.logging.LogRegistry

/** Logs [message] at the level that [intent] maps to; the text is built only when it is logged. */
fun log(intent: LogIntent, message: () -> String) {
    // An intent whose case is not listed logs nothing. Error cases skip both the level check and
    // the tag.
    val level = when (LogSwitchMaps.`$SwitchMap$purchases$LogIntent`[intent.ordinal]) {
        1, 5, 8, 9 -> LogLevel.DEBUG
        2, 6, 12, 14 -> {
            LogRegistry.logger.error(message(), null)
            return
        }
        3, 10, 11, 13 -> LogLevel.WARN
        4, 7 -> LogLevel.INFO
        else -> return
    }
    // Only levels at or above LogConfig.level are written, so message() is never evaluated for
    // filtered lines.
    if (LogConfig.level <= level) {
        val tag = SharedHelpers.logTag(level, StringBuilder("[Purchases] - "))
        when (level) {
            LogLevel.DEBUG -> LogRegistry.logger.debug(tag, message())
            LogLevel.WARN -> LogRegistry.logger.warn(tag, message())
            else -> LogRegistry.logger.info(tag, message())
        }
    }
}
