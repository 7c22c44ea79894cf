/*
 * Stand-in for Capacitor's Logger (the Capacitor bridge cannot run here).
 */
package com.getcapacitor;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Capacitor";

    private Logger() {}

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
