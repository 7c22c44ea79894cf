/* Stand-in for the Google Mobile Ads SDK's error messages (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ErrorMessages {
    private ErrorMessages() {}

    /** The message of error [code]. */
    public static String c(Context context, int code) {
        switch (code) {
            case 0:
                return "Internal error.";
            case 1:
                return "Invalid request.";
            case 2:
                return "Network error.";
            case 3:
                return "No fill.";
            default:
                return "Error " + code + ".";
        }
    }
}
