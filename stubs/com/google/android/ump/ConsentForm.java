/*
 * Stand-in for the UMP SDK's ConsentForm (the SDK cannot run here). Shown, the user gives consent
 * and closes the form, which reports no error.
 */
package com.google.android.ump;

import android.app.Activity;
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import com.google.android.gms.internal.consent_sdk.ConsentSdkComponent;
import com.google.android.gms.internal.consent_sdk.FormConfig;
import com.google.android.gms.internal.consent_sdk.FormFactory;
import com.google.android.gms.internal.consent_sdk.FormHandler;
import com.google.android.gms.internal.consent_sdk.FormRequester;
import com.google.android.gms.internal.consent_sdk.FormStore;
import com.google.android.gms.internal.consent_sdk.MainThread;

public final class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformationImpl info;

    public ConsentForm(ConsentInformationImpl info) {
        this.info = info;
    }

    public ConsentForm(android.app.Application application, FormStore store, FormHandler handler, FormRequester requester, FormConfig config, FormFactory formFactory) {
        this(null);
    }

    /**
     * Marks consent obtained at once and reports dismissal with no error; the real SDK shows the
     * form, and the status follows the user's choice.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformationImpl target = info != null ? info : (ConsentInformationImpl) ConsentSdkComponent.get(activity).consentInformation.provide();
        target.consentGiven();
        MainThread.handler.post(() -> listener.onConsentFormDismissed(null));
    }
}
