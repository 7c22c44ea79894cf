/*
 * Stand-in for the UMP SDK's ConsentInformation (the SDK cannot run here). The consent status
 * kept in a.b is 0 unknown, 1 not required, 2 required, 3 obtained. b() is the privacy-options
 * requirement: 0 unknown, 1 required, 2 not required. d() tells whether an update has completed,
 * a() whether ads may be requested, and c.c holds the consent form that the update made available.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import consent.ConsentUpdateListener;
import consent.FormErrorListener;
import java.util.concurrent.Executor;
import v6.d_2;

public final class z2_2 {
    static final String STATUS = "consent_status";
    static final String PRIVACY_OPTIONS = "privacy_options_requirement";

    public final ConsentStore a;
    public final com.google.android.gms.internal.consent_sdk.d_2 b;
    public final FormSlot c = new FormSlot();
    public final Object e = new Object();
    public boolean h;
    public d_2 i;
    private volatile boolean updated;

    z2_2(Context context, com.google.android.gms.internal.consent_sdk.d_2 loader) {
        this.a = new ConsentStore(context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE));
        this.b = loader;
    }

    public boolean d() {
        return updated;
    }

    public boolean a() {
        int status = a.b.getInt(STATUS, 0);
        return status == 1 || status == 3;
    }

    public int b() {
        return a.b.getInt(PRIVACY_OPTIONS, 0);
    }

    public void requestConsentInfoUpdate(Activity activity, d_2 parameters, ConsentUpdateListener onSuccess, FormErrorListener onFailure) {
        synchronized (e) {
            i = parameters;
        }
        ((Executor) b.c).execute(new f7_2(b, activity, parameters, onSuccess, onFailure, 0));
    }

    public void reset() {
        a.b.edit().clear().apply();
        c.c.set(null);
        updated = false;
    }

    /** Applies the answer of a consent-information request. */
    void update(int status, int privacyOptions, boolean formAvailable) {
        a.b.edit().putInt(STATUS, status).putInt(PRIVACY_OPTIONS, privacyOptions).apply();
        c.c.set(formAvailable ? new m_2(this) : null);
        updated = true;
    }

    void consentGiven() {
        a.b.edit().putInt(STATUS, 3).apply();
    }
}
