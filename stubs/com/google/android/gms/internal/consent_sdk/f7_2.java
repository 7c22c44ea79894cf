/*
 * Stand-in for the UMP SDK (cannot run here): one consent-information request. With no consent
 * server, the debug geography decides: in the EEA consent is required until it is obtained, and
 * the privacy-options form is required; elsewhere neither is. A test device is needed for a debug
 * geography to apply, as the SDK requires. The answer is applied, then reported on the main
 * thread.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import consent.ConsentUpdateListener;
import consent.FormErrorListener;
import request.DeviceMatcher;
import v6.d_2;

public final class f7_2 implements Runnable {
    private final com.google.android.gms.internal.consent_sdk.d_2 loader;
    private final Activity activity;
    private final d_2 parameters;
    private final ConsentUpdateListener onSuccess;
    private final FormErrorListener onFailure;

    public f7_2(com.google.android.gms.internal.consent_sdk.d_2 loader, Activity activity, d_2 parameters, ConsentUpdateListener onSuccess, FormErrorListener onFailure, int kind) {
        this.loader = loader;
        this.activity = activity;
        this.parameters = parameters;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        z2_2 info = (z2_2) loader.h_2.m();
        boolean testDevice = parameters != null && parameters.testDeviceHashedIds != null
                && parameters.testDeviceHashedIds.contains(DeviceMatcher.deviceId(activity));
        boolean eea = testDevice && parameters.debugGeography == d_2.DEBUG_GEOGRAPHY_EEA;
        int stored = info.a.b.getInt(z2_2.STATUS, 0);
        if (eea) {
            info.update(stored == 3 ? 3 : 2, 1, true);
        } else {
            info.update(1, 2, false);
        }
        ((q_2) loader.e.m()).b.execute(new j_2(1, (q_2) loader.e.m()));
        f0_2.a.post(() -> {
            if (onSuccess != null) {
                onSuccess.onUpdated();
            }
        });
    }
}
