/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (the SDK cannot run here); remoteAd is
 * the remote ad manager.
 */
package com.google.android.gms.internal.ads;

import adsclient.AdClientBridge;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

public final class InterstitialAdImpl extends InterstitialAd {
    public final AdClientBridge remoteAd = remote();

    private InterstitialAdImpl(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        FullScreenAd.load(context, adUnitId, request, InterstitialAdImpl::new, callback);
    }
}
