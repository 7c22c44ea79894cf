/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd.Image (the SDK cannot run here): its drawable.
 */
package com.google.android.gms.internal.ads;

public final class NativeAdImage {
    public final Object drawable;

    public NativeAdImage(Object drawable) {
        this.drawable = drawable;
    }
}
