/*
 * Stand-in for the UMP SDK (cannot run here): loads the next privacy-options form.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;

public final class FormPreloadTask implements Runnable {
    private final PrivacyOptionsFormManager manager;

    public FormPreloadTask(int kind, PrivacyOptionsFormManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.preloadedForm.set(new ConsentForm(null));
    }
}
