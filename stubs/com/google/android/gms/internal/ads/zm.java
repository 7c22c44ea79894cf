/* Stand-in for a Google Mobile Ads SDK flag group (the SDK cannot run here): signal reporting is off. */
package com.google.android.gms.internal.ads;

public final class zm {
    public static final bn e = new bn(Boolean.FALSE);

    private zm() {}
}
