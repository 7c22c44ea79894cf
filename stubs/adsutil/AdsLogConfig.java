/* Stand-in for the Google Mobile Ads SDK's log level (the SDK cannot run here). */
package adsutil;

public final class AdsLogConfig {
    public static int level = android.util.Log.INFO;

    private AdsLogConfig() {}
}
