/*
 * Stand-in for the Google Mobile Ads SDK's client logger (the SDK cannot run here).
 */
package adslog;

import android.util.Log;

public final class AdsLogger {
    private static final String TAG = "Ads";

    private AdsLogger() {}

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void errorMessage(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
