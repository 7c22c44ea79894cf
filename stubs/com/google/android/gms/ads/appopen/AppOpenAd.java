/* Stand-in for the Google Mobile Ads SDK's app-open ad (the SDK cannot run here). */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.FullScreenAd;
import com.google.android.gms.ads.AdRequest;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<AppOpenAd> callback) {
        FullScreenAd.load(context, adUnitId, request, AppOpenAd::new, callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
