/*
 * Stand-in for the Google Mobile Ads SDK's rewarded ad (the SDK cannot run here); remoteAd is the
 * remote ad.
 */
package com.google.android.gms.ads.rewarded;

import adsclient.AdClientBridge;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.internal.ads.FullScreenAd;
import com.google.android.gms.ads.AdRequest;

public final class RewardedAd extends FullScreenAd {
    public final AdClientBridge remoteAd = remote();

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<RewardedAd> callback) {
        FullScreenAd.load(context, adUnitId, request, RewardedAd::new, callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, listener);
    }
}
