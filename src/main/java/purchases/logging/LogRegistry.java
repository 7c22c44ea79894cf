/*
 * Keeps one replaceable logger whose methods map each level onto the matching android.util.Log
 * call.
 */
package purchases.logging;

import android.util.Log;
import purchases.Logger;

/**
 * The purchases code's log handler; by default it writes to the Android log.
 */
public final class LogRegistry {
    /**
     * Not final, so assigning another Logger here redirects every later call through this field.
     */
    public static Logger logger = new Logger() {
        @Override
        public void verbose(String tag, String message) {
            Log.v(tag, message);
        }

        @Override
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void warn(String tag, String message) {
            Log.w(tag, message);
        }

        @Override
        public void error(String message, Throwable error) {
            // Error ignores any caller tag, uses one fixed tag and passes the throwable so its
            // stack trace is logged.
            Log.e("[Purchases] - ERROR", message, error);
        }

        @Override
        public void log(String tag, String message) {
            // The generic log call logs at debug level.
            Log.d(tag, message);
        }
    };

    private LogRegistry() {}
}
