/* Stand-in for the Google Mobile Ads SDK's signal generator (the SDK cannot run here). */
package signals;

import android.content.Context;
import com.google.android.gms.internal.ads.SignalTaskQueue;
import com.google.android.gms.internal.ads.SignalRequest;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SignalGeneratorImpl {
    public final AtomicBoolean signalsReady = new AtomicBoolean(false);
    public final AtomicInteger counter = new AtomicInteger();
    public final Context context;
    public final VersionInfo versionInfo;
    public boolean addCount;
    public boolean addUserAgent;
    public String userAgent;
    public String userAgentKey = "ua";
    public String countKey = "count";

    public SignalGeneratorImpl(Context context, String version) {
        this.context = context;
        this.versionInfo = new VersionInfo(version);
    }

    /** The SDK's version. */
    public static final class VersionInfo {
        public final String version;

        public VersionInfo(String version) {
            this.version = version;
        }
    }

    /** The queue that reports this request's signal tasks. */
    public static SignalTaskQueue createReporter(ads.BannerAd ad, SignalRequest request) {
        return new SignalTaskQueue();
    }
}
