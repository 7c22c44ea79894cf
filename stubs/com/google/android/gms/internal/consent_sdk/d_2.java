/*
 * Stand-in for the UMP SDK (cannot run here): the per-app component that holds the consent
 * information (h_2), the privacy-options form manager (e) and the background executor (c).
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class d_2 {
    private static d_2 instance;

    public final Object c;
    public final c7_2 e;
    public final c7_2 h_2;

    private d_2(Context context) {
        Executor background = Executors.newSingleThreadExecutor();
        this.c = background;
        this.e = new c7_2(() -> new q_2(background));
        this.h_2 = new c7_2(() -> new z2_2(context, this));
    }

    public static synchronized d_2 t(Context context) {
        if (instance == null) {
            instance = new d_2(context.getApplicationContext());
        }
        return instance;
    }
}
