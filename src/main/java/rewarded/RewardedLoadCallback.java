/*
 * Handles one rewarded video ad load for a plugin call. On success it attaches revenue reporting,
 * records the ad unit id and passes the ad to the shared loaded routine. On failure it passes the
 * error to the shared failure routine.
 */
package rewarded;

import ads.AdOptions;
import ads.LoadCallbacks;
import app.callbacks.CallbackRouter;
import app.events.EventEmitter;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Answers the load of a rewarded video ad: the ad waits in the controller's cache and reports its
 * revenue as impressions.
 */
public final class RewardedLoadCallback extends AdLoadCallback<RewardedAd> {
    private final PluginCall call;
    private final EventEmitter emitter;
    private final AdOptions options;

    public RewardedLoadCallback(PluginCall call, EventEmitter emitter, AdOptions options) {
        this.call = call;
        this.emitter = emitter;
        this.options = options;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // The paid-event listener is attached before the ad enters the cache.
        ad.setOnPaidEventListener(new CallbackRouter(2, ad, emitter));
        // Set from the same ad unit id that keys the cache entry, so it names the most recently
        // loaded ad.
        RewardedController.lastKey = ad.getAdUnitId();
        LoadCallbacks.loaded(RewardedController.cache, ad.getAdUnitId(), ad, emitter, "onRewardedVideoAdLoaded", call);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Emits the failed-to-load event name with the error and the call.
        LoadCallbacks.failed(error, emitter, "onRewardedVideoAdFailedToLoad", call);
    }
}
