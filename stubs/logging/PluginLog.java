/*
 * Stand-in for Capacitor's Logger (the Capacitor bridge cannot run here).
 */
package logging;

import android.util.Log;

public final class PluginLog {
    private static final String TAG = "Capacitor";

    private PluginLog() {}

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
