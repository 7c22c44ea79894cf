/*
 * Answers an interstitial ad's load. On success, the ad gets a paid-event listener, its unit id
 * becomes AdCache's last key, and the shared load helper caches it, emits interstitialAdLoaded and
 * resolves the call. On failure, the helper emits interstitialAdFailedToLoad and rejects the call.
 */
package app.callbacks;

import ads.LoadCallbacks;
import app.events.EventEmitter;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Answers the load of an interstitial ad: the ad waits in AdCache and reports its revenue as
 * impressions.
 */
public final class InterstitialLoadCallback extends AdLoadCallback<InterstitialAd> {
    private final PluginCall call;
    private final EventEmitter emitter;

    public InterstitialLoadCallback(PluginCall call, EventEmitter emitter) {
        this.call = call;
        this.emitter = emitter;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ad.setOnPaidEventListener(new CallbackRouter(0, ad, emitter));
        // Set before the helper resolves the call, so the page hears of the load only after the
        // last key names this ad.
        AdCache.lastKey = ad.getAdUnitId();
        LoadCallbacks.loaded(AdCache.cache, ad.getAdUnitId(), ad, emitter, "interstitialAdLoaded", call);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        LoadCallbacks.failed(error, emitter, "interstitialAdFailedToLoad", call);
    }
}
