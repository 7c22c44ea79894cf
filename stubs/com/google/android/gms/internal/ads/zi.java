/*
 * Stand-in for the Google Mobile Ads SDK's app-open ad (the SDK cannot run here): b loads, c shows,
 * a() is the response info and b.a the content callback.
 */
package com.google.android.gms.internal.ads;

import ads.ResponseDetails;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import request.AdRequestData;

public final class zi extends FullScreenAd {
    public final ContentCallbackHolder b = new ContentCallbackHolder();

    private zi(String adUnitId) {
        super(adUnitId);
    }

    public static void b(Context context, String adUnitId, AdRequestData request, AdLoadCallback<zi> callback) {
        load(context, adUnitId, request, zi::new, callback);
    }

    public ResponseDetails a() {
        return new ResponseDetails(response);
    }

    public void c(Activity activity) {
        present(activity, b.a, null);
    }
}
