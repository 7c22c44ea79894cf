/*
 * Stand-in for the Google Mobile Ads SDK's rewarded interstitial ad (the SDK cannot run here): a
 * loads, b shows; the field a is the ad unit id, d.a the content callback and b the remote ad.
 */
package com.google.android.gms.internal.ads;

import ads.RewardListener;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import request.AdRequestData;

public final class sw extends FullScreenAd {
    public final String a;
    public final ContentCallbackHolder d = new ContentCallbackHolder();
    public final ew b = remote();

    private sw(String adUnitId) {
        super(adUnitId);
        this.a = adUnitId;
    }

    public static void a(Context context, String adUnitId, AdRequestData request, AdLoadCallback<sw> callback) {
        load(context, adUnitId, request, sw::new, callback);
    }

    public void b(Activity activity, RewardListener listener) {
        present(activity, d.a, listener);
    }
}
