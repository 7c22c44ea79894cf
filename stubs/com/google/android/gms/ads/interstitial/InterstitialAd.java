/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (the SDK cannot run here).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.FullScreenAd;
import com.google.android.gms.internal.ads.InterstitialAdImpl;
import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd extends FullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        InterstitialAdImpl.load(context, adUnitId, request, callback);
    }

    /**
     * Concrete in this stub, whereas in the Google Mobile Ads SDK show is abstract.
     */
    public void show(Activity activity) {
        present(activity, null);
    }
}
