/*
 * Stand-in for the Google Mobile Ads SDK's activity tracker (the SDK cannot run here): the
 * current activity {@link #a}, whether the app is in the foreground {@link #d}, and the listeners
 * {@link #f} told when that changes.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public Activity a;
    public Application b;
    public final Object c = new Object();
    public final AtomicBoolean d = new AtomicBoolean(false);
    public final List<ForegroundListener> f = new ArrayList<>();
    public boolean i_2;
    /** How long the app may be away before it counts as in the background, in milliseconds. */
    public Long j = 0L;

    /** Records [activity] as the current one. */
    public void a(Activity activity) {
        synchronized (c) {
            a = activity;
        }
    }

    private void foreground(boolean value) {
        if (d.getAndSet(value) == value) {
            return;
        }
        List<ForegroundListener> listeners;
        synchronized (c) {
            listeners = new ArrayList<>(f);
        }
        for (ForegroundListener listener : listeners) {
            listener.a(value);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        a(activity);
        foreground(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        foreground(false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
        a(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (c) {
            if (a == activity) {
                a = null;
            }
        }
    }
}
