/*
 * Relays AdMob AdListener callbacks for one native ad load to JavaScript events. A load failure
 * counts only while this listener's PendingLoad is still the one registered under snapshotKey.
 * Click, impression, open and close events are forwarded only while the NativeAdState stored under
 * that key carries this load's token, so callbacks from a replaced or removed ad are dropped.
 */
package app.nativead;

import com.getcapacitor.JSObject;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Holds event callbacks for a native ad load request. */
public final class NativeAdListener extends com.google.android.gms.ads.AdListener {
    public final NativeAdPlugin plugin;
    public final String snapshotKey;
    public final PendingLoad pendingLoad;
    public final String feedId;
    public final String sessionId;
    public final String slotKey;
    public final AtomicBoolean settled;

    public NativeAdListener(
            NativeAdPlugin plugin,
            String snapshotKey,
            PendingLoad pendingLoad,
            String feedId,
            String sessionId,
            String slotKey,
            AtomicBoolean settled) {
        this.plugin = plugin;
        this.snapshotKey = snapshotKey;
        this.pendingLoad = pendingLoad;
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.slotKey = slotKey;
        this.settled = settled;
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
        if (pendingLoads.get(snapshotKey) != pendingLoad) {
            return;
        }
        // The entry is removed before emitting, so a later ad for the same request no longer finds
        // it pending. The event goes out whenever this load was still pending. The call is
        // rejected only if the shared flag was still unset, and then with the numeric error code
        // as a string.
        pendingLoads.remove(snapshotKey);
        JSObject data = NativeAdPlugin.eventPayload(feedId, sessionId, slotKey);
        data.put("code", error.getCode());
        data.put("message", error.getMessage());
        plugin.emit("nativeAdFailedToLoad", data);
        if (settled.compareAndSet(false, true)) {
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
     * The token is compared by reference. If no state is stored, the left side is null and never
     * equals the load's token, so the event is dropped.
     */
    public final void sendEvent(String eventName) {
        Object token = pendingLoad.token;
        NativeAdPlugin plugin = this.plugin;
        NativeAdState state = (NativeAdState) plugin.nativeAds.get(snapshotKey);
        if ((state != null ? state.loadToken : null) != token) {
            return;
        }
        plugin.emit(
                eventName,
                NativeAdPlugin.eventPayload(feedId, sessionId, slotKey));
    }
}
