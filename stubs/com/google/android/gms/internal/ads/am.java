/* Stand-in for the Google Mobile Ads SDK's flags (the SDK cannot run here): the ones the app reads. */
package com.google.android.gms.internal.ads;

public final class am {
    /** Clear the offline upload store when the app is idle. */
    public static final vl e7 = new vl(Boolean.FALSE);
    /** Report native-ad events. */
    public static final vl Q7 = new vl(Boolean.TRUE);
    /** Report signal failures as errors rather than record them. */
    public static final vl D8 = new vl(Boolean.FALSE);
    /** Hand query-info signals to the caller. */
    public static final vl x8 = new vl(Boolean.TRUE);
    /** The activity tracker's background delay in milliseconds. */
    public static final vl B1 = new vl(Long.valueOf(0L));
    /** Report ad errors in the newer mode. */
    public static final vl w6 = new vl(Boolean.FALSE);

    private am() {}
}
