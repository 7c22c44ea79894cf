/* Stand-in for a Google Mobile Ads SDK flag (the SDK cannot run here): its value is its default. */
package com.google.android.gms.internal.ads;

public class AdsFlag {
    public final Object defaultValue;

    public AdsFlag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
