/*
 * Stand-in for the UMP SDK (cannot run here): the listeners of a retried consent request, which
 * clear the retry flag when it ends.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class RetryRequestListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    private final ConsentInformationImpl info;

    public RetryRequestListener(ConsentInformationImpl info) {
        this.info = info;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        done();
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        done();
    }

    private void done() {
        synchronized (info.retryLock) {
            info.retryInProgress = false;
        }
    }
}
