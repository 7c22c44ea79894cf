/*
 * Stand-in for the UMP SDK (cannot run here): one consent-information request. With no consent
 * server, the debug geography decides: in the EEA consent is required until it is obtained, and
 * the privacy-options form is required; elsewhere neither is. A test device is needed for a debug
 * geography to apply, as the SDK requires. The answer is applied, then reported on the main
 * thread.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import com.google.android.gms.internal.ads.DeviceMatcher;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

public final class ConsentInfoUpdateTask implements Runnable {
    private final ConsentSdkComponent loader;
    private final Activity activity;
    private final ConsentRequestParameters parameters;
    private final ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess;
    private final ConsentInformation.OnConsentInfoUpdateFailureListener onFailure;

    public ConsentInfoUpdateTask(ConsentSdkComponent loader, Activity activity, ConsentRequestParameters parameters,
            ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess, ConsentInformation.OnConsentInfoUpdateFailureListener onFailure, int kind) {
        this.loader = loader;
        this.activity = activity;
        this.parameters = parameters;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        ConsentInformationImpl info = (ConsentInformationImpl) loader.consentInformation.provide();
        boolean testDevice = parameters != null && parameters.testDeviceHashedIds != null
                && parameters.testDeviceHashedIds.contains(DeviceMatcher.deviceId(activity));
        boolean eea = testDevice && parameters.debugGeography == ConsentRequestParameters.DEBUG_GEOGRAPHY_EEA;
        int stored = info.store.preferences.getInt(ConsentInformationImpl.STATUS, 0);
        if (eea) {
            info.update(stored == 3 ? 3 : 2, 1, true);
        } else {
            info.update(1, 2, false);
        }
        ((PrivacyOptionsFormManager) loader.formManager.provide()).executor.execute(new FormPreloadTask(1, (PrivacyOptionsFormManager) loader.formManager.provide()));
        MainThread.handler.post(() -> {
            if (onSuccess != null) {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }
}
