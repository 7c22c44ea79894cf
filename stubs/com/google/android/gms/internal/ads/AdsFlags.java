/* Stand-in for the Google Mobile Ads SDK's flags (the SDK cannot run here): the ones the app reads. */
package com.google.android.gms.internal.ads;

public final class AdsFlags {
    /** Clear the offline upload store when the app is idle. */
    public static final AdsFlag e7 = new AdsFlag(Boolean.FALSE);
    /** Report native-ad events. */
    public static final AdsFlag Q7 = new AdsFlag(Boolean.TRUE);
    /** Report signal failures as errors rather than record them. */
    public static final AdsFlag D8 = new AdsFlag(Boolean.FALSE);
    /** Hand query-info signals to the caller. */
    public static final AdsFlag x8 = new AdsFlag(Boolean.TRUE);
    /** The activity tracker's background delay in milliseconds. */
    public static final AdsFlag B1 = new AdsFlag(Long.valueOf(0L));
    /** Report ad errors in the newer mode. */
    public static final AdsFlag w6 = new AdsFlag(Boolean.FALSE);

    private AdsFlags() {}
}
