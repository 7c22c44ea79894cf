/*
 * Stand-in for the UMP SDK's ConsentInformation (the SDK cannot run here). The consent status
 * kept in the store is 0 unknown, 1 not required, 2 required, 3 obtained. The privacy-options
 * requirement is 0 unknown, 1 required, 2 not required. updateCalled() tells whether an update has
 * completed, and formSlot holds the consent form that the update made available.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import java.util.concurrent.Executor;

public final class ConsentInformationImpl {
    static final String STATUS = "consent_status";
    static final String PRIVACY_OPTIONS = "privacy_options_requirement";

    public final ConsentStore store;
    public final ConsentSdkComponent component;
    public final FormSlot formSlot = new FormSlot();
    public final Object retryLock = new Object();
    public boolean retryInProgress;
    public ConsentRequestParameters requestParameters;
    private volatile boolean updated;

    ConsentInformationImpl(Context context, ConsentSdkComponent component) {
        this.store = new ConsentStore(context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE));
        this.component = component;
    }

    public boolean updateCalled() {
        return updated;
    }

    public boolean canRequestAds() {
        int status = store.preferences.getInt(STATUS, 0);
        return status == 1 || status == 3;
    }

    public int getPrivacyOptionsRequirementStatus() {
        return store.preferences.getInt(PRIVACY_OPTIONS, 0);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess, ConsentInformation.OnConsentInfoUpdateFailureListener onFailure) {
        synchronized (retryLock) {
            requestParameters = parameters;
        }
        ((Executor) component.backgroundExecutor).execute(new ConsentInfoUpdateTask(component, activity, parameters, onSuccess, onFailure, 0));
    }

    public void reset() {
        store.preferences.edit().clear().apply();
        formSlot.form.set(null);
        updated = false;
    }

    /** Applies the answer of a consent-information request. */
    void update(int status, int privacyOptions, boolean formAvailable) {
        store.preferences.edit().putInt(STATUS, status).putInt(PRIVACY_OPTIONS, privacyOptions).apply();
        formSlot.form.set(formAvailable ? new ConsentForm(this) : null);
        updated = true;
    }

    public void consentGiven() {
        store.preferences.edit().putInt(STATUS, 3).apply();
    }
}
