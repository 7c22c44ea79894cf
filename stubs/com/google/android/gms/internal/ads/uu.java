/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd.Image (the SDK cannot run here): c is the
 * drawable.
 */
package com.google.android.gms.internal.ads;

public final class uu {
    public final Object c;

    public uu(Object drawable) {
        this.c = drawable;
    }
}
