/* Stand-in for the Google Mobile Ads SDK's log level (the SDK cannot run here). */
package support;

public final class LogConfig {
    public static int level = android.util.Log.INFO;

    private LogConfig() {}
}
