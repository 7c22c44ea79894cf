/*
 * Stand-in for the Google Mobile Ads SDK's rewarded ad (the SDK cannot run here): b loads, c shows,
 * a() is the ad unit id, d.a the content callback and b the remote ad.
 */
package com.google.android.gms.internal.ads;

import ads.RewardListener;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import request.AdRequestData;

public final class nw extends FullScreenAd {
    public final ContentCallbackHolder d = new ContentCallbackHolder();
    public final ew b = remote();

    private nw(String adUnitId) {
        super(adUnitId);
    }

    public static void b(Context context, String adUnitId, AdRequestData request, AdLoadCallback<nw> callback) {
        load(context, adUnitId, request, nw::new, callback);
    }

    public String a() {
        return adUnitId;
    }

    public void c(Activity activity, RewardListener listener) {
        present(activity, d.a, listener);
    }
}
