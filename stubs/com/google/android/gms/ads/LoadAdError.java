/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (the SDK cannot run here).
 */
package com.google.android.gms.ads;


public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message) {
        super(code, message, DOMAIN);
    }
}
