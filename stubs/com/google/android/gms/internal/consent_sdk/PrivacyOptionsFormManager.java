/*
 * Stand-in for the UMP SDK (cannot run here): the privacy-options form manager: the preloaded form,
 * and the executor that loads the next one.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class PrivacyOptionsFormManager {
    public final Executor executor;
    public final AtomicReference<ConsentForm> preloadedForm = new AtomicReference<>();

    PrivacyOptionsFormManager(Executor executor) {
        this.executor = executor;
    }
}
