/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (the SDK cannot run here): c is the
 * remote ad manager.
 */
package com.google.android.gms.internal.ads;

import adsclient.AdClientBridge;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import interstitial.InterstitialHandle;
import request.AdRequestData;

public final class br extends InterstitialHandle {
    public final AdClientBridge c = () -> response;

    private br(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequestData request, AdLoadCallback<InterstitialHandle> callback) {
        FullScreenAd.load(context, adUnitId, request, br::new, callback);
    }
}
