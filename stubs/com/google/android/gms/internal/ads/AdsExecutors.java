/* Stand-in for the Google Mobile Ads SDK's executors (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdsExecutors {
    public static final Executor a = Executors.newSingleThreadExecutor();
    public static final Executor h = a;

    private AdsExecutors() {}
}
