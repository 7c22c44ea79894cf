/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): hands a loaded native ad to the app's
 * listener.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListenerProxy {
    public final NativeAd.OnNativeAdLoadedListener listener;

    public NativeAdLoadedListenerProxy(int kind, NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
