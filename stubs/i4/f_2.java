/* Stand-in for the Google Mobile Ads SDK's debug-logging state (the SDK cannot run here). */
package i4;

public final class f_2 {
    public static final Object b = new Object();
    public static boolean c;

    private f_2() {}
}
