/*
 * Stand-in for the UMP SDK's ConsentForm (the SDK cannot run here). Shown, the user gives consent
 * and closes the form, which reports no error.
 */
package com.google.android.ump;

import android.app.Activity;
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import com.google.android.gms.internal.consent_sdk.ConsentSdkComponent;
import com.google.android.gms.internal.consent_sdk.MainThread;
import com.google.android.gms.internal.consent_sdk.a0_2;
import com.google.android.gms.internal.consent_sdk.h;
import com.google.android.gms.internal.consent_sdk.p_2;
import com.google.android.gms.internal.consent_sdk.r_2;
import com.google.android.gms.internal.consent_sdk.u_2;

public final class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformationImpl info;

    public ConsentForm(ConsentInformationImpl info) {
        this.info = info;
    }

    public ConsentForm(android.app.Application application, u_2 store, h handler, r_2 requester, p_2 config, a0_2 formFactory) {
        this(null);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformationImpl target = info != null ? info : (ConsentInformationImpl) ConsentSdkComponent.get(activity).consentInformation.provide();
        target.consentGiven();
        MainThread.handler.post(() -> listener.onConsentFormDismissed(null));
    }
}
