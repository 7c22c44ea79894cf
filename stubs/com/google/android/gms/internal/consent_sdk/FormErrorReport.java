/*
 * Stand-in for the UMP SDK (cannot run here): reports a privacy-options form error to its listener.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;
import com.google.android.ump.ConsentForm;

public final class FormErrorReport implements Runnable {
    private static final String[] MESSAGES = {
        "Consent information is not available.",
        "Consent information has not been updated yet.",
        "The privacy options form is not required.",
        "The privacy options form is still loading; try again later.",
    };

    private final ConsentForm.OnConsentFormDismissedListener listener;
    private final int code;

    public FormErrorReport(ConsentForm.OnConsentFormDismissedListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onConsentFormDismissed(new FormError(code, MESSAGES[code]));
    }
}
