package app.nativead;

import com.getcapacitor.JSObject;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Holds event callbacks for a native ad load request. */
public final class NativeAdListener extends com.google.android.gms.ads.AdListener {
    public final NativeAdPlugin plugin;
    public final String feedId;
    public final PendingLoad pendingLoad;
    public final String adUnitId;
    public final String placementId;
    public final String adTag;
    public final AtomicBoolean failureReported;

    public NativeAdListener(
            NativeAdPlugin plugin,
            String feedId,
            PendingLoad pendingLoad,
            String adUnitId,
            String placementId,
            String adTag,
            AtomicBoolean failureReported) {
        this.plugin = plugin;
        this.feedId = feedId;
        this.pendingLoad = pendingLoad;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adTag = adTag;
        this.failureReported = failureReported;
    }

    @Override
    public final void onAdClicked() {
        sendEvent("nativeAdClicked");
    }

    @Override
    public final void onAdClosed() {
        sendEvent("nativeAdClosed");
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        LinkedHashMap<String, PendingLoad> pendingLoads = plugin.pendingLoads;
        // A failure is ignored once a newer load replaced this one for the feed or the load
        // already succeeded and was removed.
        if (pendingLoads.get(feedId) != pendingLoad) {
            return;
        }
        pendingLoads.remove(feedId);
        JSObject data = NativeAdPlugin.eventPayload(adUnitId, placementId, adTag);
        data.put("code", error.getCode());
        data.put("message", error.getMessage());
        plugin.emit("nativeAdFailedToLoad", data);
        // The flag ensures the call is rejected at most once.
        if (failureReported.compareAndSet(false, true)) {
            pendingLoad.call.reject(
                    error.getMessage(),
                    String.valueOf(error.getCode()),
                    null,
                    data);
        }
    }

    @Override
    public final void onAdImpression() {
        sendEvent("nativeAdImpression");
    }

    @Override
    public final void onAdOpened() {
        sendEvent("nativeAdOpened");
    }

    /**
     * An event is forwarded only while the feed's stored state came from this load. Events before
     * the state exists, or after it is replaced, are dropped.
     */
    public final void sendEvent(String eventName) {
        Object token = pendingLoad.token;
        NativeAdPlugin plugin = this.plugin;
        NativeAdState state = (NativeAdState) plugin.nativeAds.get(feedId);
        if ((state != null ? state.loadToken : null) != token) {
            return;
        }
        plugin.emit(
                eventName,
                NativeAdPlugin.eventPayload(adUnitId, placementId, adTag));
    }
}
