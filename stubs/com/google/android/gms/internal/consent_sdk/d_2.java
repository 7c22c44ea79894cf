/*
 * Stand-in for the UMP SDK (cannot run here): the per-app component that holds the consent
 * information (h_2), the privacy-options form manager (e) and the background executor (c). The
 * same name also stands for the telemetry runtime's uploader, which holds its event store (i_2).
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
    /** As the upload runtime's uploader: its event store. */
    public Object i_2;

    private d_2(Context context) {
        Executor background = Executors.newSingleThreadExecutor();
        this.c = background;
        this.e = new c7_2(() -> new q_2(background));
        this.h_2 = new c7_2(() -> new z2_2(context, this));
    }

    /** The upload runtime's uploader: it reads the events to upload from [eventStore]. */
    public d_2(Context context, Object backendRegistry, Object eventStore, Object scheduler, Executor executor,
            Object guard, Object wallClock, Object uptimeClock, Object healthMetricsStore) {
        this.c = executor;
        this.e = null;
        this.h_2 = null;
        this.i_2 = eventStore;
    }

    public static synchronized d_2 t(Context context) {
        if (instance == null) {
            instance = new d_2(context.getApplicationContext());
        }
        return instance;
    }
}
