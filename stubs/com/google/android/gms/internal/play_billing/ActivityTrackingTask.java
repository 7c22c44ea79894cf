/*
 * Stand-in for the Google Mobile Ads SDK's start-up task (the SDK cannot run here). Kind 7 starts
 * the activity tracking of the restarter it is given, for the context's application.
 */
package com.google.android.gms.internal.play_billing;

import android.content.Context;

public final class ActivityTrackingTask implements Runnable {
    private final int kind;
    private final Object owner;
    private final Context context;

    public ActivityTrackingTask(int kind, Object owner, Context context) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        com.google.android.gms.internal.ads.ActivityTracker tracker = new com.google.android.gms.internal.ads.ActivityTracker();
        android.content.Context application = context.getApplicationContext();
        if (application instanceof android.app.Application) {
            ((android.app.Application) application).registerActivityLifecycleCallbacks(tracker);
        }
    }
}
