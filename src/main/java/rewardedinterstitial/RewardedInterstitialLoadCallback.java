package rewardedinterstitial;

import ads.LoadCallbacks;
import app.callbacks.CallbackRouter;
import app.events.EventEmitter;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.sw;
import x3.m_2;

/**
 * Answers the load of a rewarded interstitial ad: the ad waits in the controller's cache and
 * reports its revenue as impressions.
 */
public final class RewardedInterstitialLoadCallback extends AdLoadCallback<sw> {
    private final PluginCall call;
    private final EventEmitter emitter;

    public RewardedInterstitialLoadCallback(PluginCall call, EventEmitter emitter) {
        this.call = call;
        this.emitter = emitter;
    }

    @Override
    public void onAdLoaded(sw ad) {
        ad.setOnPaidEventListener(new CallbackRouter(4, ad, emitter));
        RewardedInterstitialController.lastKey = ad.a;
        LoadCallbacks.loaded(RewardedInterstitialController.cache, ad.a, ad, emitter, "onRewardedInterstitialAdLoaded", call);
    }

    @Override
    public void onAdFailedToLoad(m_2 error) {
        LoadCallbacks.failed(error, emitter, "onRewardedInterstitialAdFailedToLoad", call);
    }
}
