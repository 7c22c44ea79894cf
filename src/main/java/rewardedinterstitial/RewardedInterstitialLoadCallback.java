/*
 * Handles the result of a rewarded interstitial ad load for a plugin call. On success it sends the
 * ad's paid events to the emitter and records the ad unit id as the controller's last key. It then
 * hands the ad to the shared loaded handler together with the controller's cache. On failure it
 * passes the error to the shared failed handler.
 */
package rewardedinterstitial;

import ads.LoadCallbacks;
import app.callbacks.CallbackRouter;
import app.events.EventEmitter;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Answers the load of a rewarded interstitial ad: the ad waits in the controller's cache and
 * reports its revenue as impressions.
 */
public final class RewardedInterstitialLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
    private final PluginCall call;
    private final EventEmitter emitter;

    public RewardedInterstitialLoadCallback(PluginCall call, EventEmitter emitter) {
        this.call = call;
        this.emitter = emitter;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        ad.setOnPaidEventListener(new CallbackRouter(4, ad, emitter));
        RewardedInterstitialController.lastKey = ad.getAdUnitId();
        // The ad unit id is also the key under which the ad goes into the cache.
        LoadCallbacks.loaded(RewardedInterstitialController.cache, ad.getAdUnitId(), ad, emitter, "onRewardedInterstitialAdLoaded", call);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        LoadCallbacks.failed(error, emitter, "onRewardedInterstitialAdFailedToLoad", call);
    }
}
