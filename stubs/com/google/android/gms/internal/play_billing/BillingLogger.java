/* Stand-in for the Play Billing library's logger (the library cannot run here). */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class BillingLogger {
    private BillingLogger() {}

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
