/* Stand-in for the Google Mobile Ads SDK's log settings (the SDK cannot run here). */
package adsutil;

public final class LogSettings {
    public static int level = android.util.Log.INFO;

    private LogSettings() {}
}
