/*
 * Stand-in for the UMP SDK (cannot run here): reports a privacy-options form error to its listener.
 */
package com.google.android.gms.internal.consent_sdk;

import consent.FormError;
import consent.FormErrorListener;

public final class o_2 implements Runnable {
    private static final String[] MESSAGES = {
        "Consent information is not available.",
        "Consent information has not been updated yet.",
        "The privacy options form is not required.",
        "The privacy options form is still loading; try again later.",
    };

    private final FormErrorListener listener;
    private final int code;

    public o_2(FormErrorListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onResult(new FormError(code, MESSAGES[code]));
    }
}
