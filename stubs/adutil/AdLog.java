/* Stand-in for the Google Mobile Ads SDK's log (the SDK cannot run here). */
package adutil;

public final class AdLog {
    private AdLog() {}

    public static void warn(String message) {
        adslog.AdsLogger.warn(message);
    }
}
