/* Stand-in for a Google Mobile Ads SDK flag group (the SDK cannot run here): signal reporting is off. */
package com.google.android.gms.internal.ads;

public final class SignalReportingFlags {
    public static final DebugLogFlag e = new DebugLogFlag(Boolean.FALSE);

    private SignalReportingFlags() {}
}
