/*
 * Stand-in for the UMP SDK (cannot run here): the privacy-options form manager; d holds the
 * preloaded form and b loads the next one.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class q_2 {
    public final Executor b;
    public final AtomicReference<m_2> d = new AtomicReference<>();

    q_2(Executor executor) {
        this.b = executor;
    }
}
