/*
 * Stand-in for the UMP SDK (cannot run here): the listeners of a retried consent request, which
 * clear the retry flag when it ends.
 */
package com.google.android.gms.internal.consent_sdk;

import consent.ConsentUpdateListener;
import consent.FormError;
import consent.FormErrorListener;

public final class c2_2 implements ConsentUpdateListener, FormErrorListener {
    private final z2_2 info;

    public c2_2(z2_2 info) {
        this.info = info;
    }

    @Override
    public void onUpdated() {
        done();
    }

    @Override
    public void onResult(FormError error) {
        done();
    }

    private void done() {
        synchronized (info.e) {
            info.h = false;
        }
    }
}
