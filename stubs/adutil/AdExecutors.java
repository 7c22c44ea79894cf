/* Stand-in for the Google Mobile Ads SDK's executors (the SDK cannot run here). */
package adutil;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor background = com.google.android.gms.internal.ads.AdsExecutors.a;

    private AdExecutors() {}
}
