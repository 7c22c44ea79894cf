/* Stand-in for the Google Mobile Ads SDK's future-callback helper (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import adslog.AdsLogger;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class FutureCallbacks {
    private FutureCallbacks() {}

    /** Waits for [future] on [executor] and logs its failure under [name]. */
    public static void j(Future<?> future, String name, Executor executor) {
        executor.execute(() -> {
            try {
                future.get();
            } catch (Exception e) {
                AdsLogger.warn(name + " failed", e);
            }
        });
    }
}
