/* Stand-in for the Google Mobile Ads SDK's debug-logging state (the SDK cannot run here). */
package i4;

public final class DebugLoggingState {
    public static final Object lock = new Object();
    public static boolean updated;

    private DebugLoggingState() {}
}
