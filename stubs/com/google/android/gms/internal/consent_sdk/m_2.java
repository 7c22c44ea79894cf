/*
 * Stand-in for the UMP SDK's ConsentForm (the SDK cannot run here). Shown, the user gives consent
 * and closes the form, which reports no error.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import consent.FormErrorListener;

public final class m_2 {
    private final z2_2 info;

    m_2(z2_2 info) {
        this.info = info;
    }

    public m_2(android.app.Application application, u_2 store, h handler, r_2 requester, p_2 config, a0_2 formFactory) {
        this(null);
    }

    public void a(Activity activity, FormErrorListener listener) {
        z2_2 target = info != null ? info : (z2_2) d_2.t(activity).h_2.m();
        target.consentGiven();
        f0_2.a.post(() -> listener.onResult(null));
    }
}
