/*
 * Stand-in for the Google Mobile Ads SDK's native ad options (the SDK cannot run here); the
 * stand-in applies none of them.
 */
package com.google.android.gms.internal.ads;

public final class NativeAdOptionsParcel {
    public NativeAdOptionsParcel(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages, int adChoicesPlacement, Object videoOptions, boolean customMuteThisAd, int mediaAspectRatio, int swipeGestureDirection, boolean tapsAllowed, int swipeFlags) {
    }
}
