/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (the SDK cannot run here).
 */
package interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.FullScreenAd;
import com.google.android.gms.internal.ads.br;
import request.AdRequestData;

public abstract class InterstitialHandle extends FullScreenAd {
    private FullScreenContentCallback contentCallback;

    protected InterstitialHandle(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequestData request, AdLoadCallback<InterstitialHandle> callback) {
        br.load(context, adUnitId, request, callback);
    }

    public void setContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity) {
        present(activity, contentCallback, null);
    }
}
