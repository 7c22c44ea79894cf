/*
 * Stand-in for the Google Mobile Ads SDK's rewarded interstitial ad (the SDK cannot run here);
 * remoteAd is the remote ad.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import adsclient.AdClientBridge;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.internal.ads.FullScreenAd;
import com.google.android.gms.ads.AdRequest;

public final class RewardedInterstitialAd extends FullScreenAd {
    public final AdClientBridge remoteAd = remote();

    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<RewardedInterstitialAd> callback) {
        FullScreenAd.load(context, adUnitId, request, RewardedInterstitialAd::new, callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, listener);
    }
}
