package app.callbacks;

import ads.LoadCallbacks;
import app.events.EventEmitter;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdLoadCallback;
import interstitial.InterstitialHandle;
import x3.m_2;

/**
 * Answers the load of an interstitial ad: the ad waits in AdCache and reports its revenue as
 * impressions.
 */
public final class InterstitialLoadCallback extends AdLoadCallback<InterstitialHandle> {
    private final PluginCall call;
    private final EventEmitter emitter;

    public InterstitialLoadCallback(PluginCall call, EventEmitter emitter) {
        this.call = call;
        this.emitter = emitter;
    }

    @Override
    public void onAdLoaded(InterstitialHandle ad) {
        ad.setOnPaidEventListener(new CallbackRouter(0, ad, emitter));
        AdCache.lastKey = ad.getAdUnitId();
        LoadCallbacks.loaded(AdCache.cache, ad.getAdUnitId(), ad, emitter, "interstitialAdLoaded", call);
    }

    @Override
    public void onAdFailedToLoad(m_2 error) {
        LoadCallbacks.failed(error, emitter, "interstitialAdFailedToLoad", call);
    }
}
