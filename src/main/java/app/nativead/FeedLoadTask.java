/*
 * Starts one native ad load for a feed slot, after checking that the feed session is active and
 * that the feed stays under its limit of three ads. The slot's previous ad and feed data are
 * cleared first. Live ads in nativeAds and loads in pendingLoads with the same feed id are then
 * counted together against the limit. If the feed is under the limit, the pending load is
 * registered under snapshotKey and an AdLoader is built. That loader gets a NativeAdBuilder for
 * the loaded ad and a NativeAdListener for load events, and both receive the same pending load and
 * settled flag.
 */
package app.nativead;

import ads.AdOptions;

import adrequest.AdRequestFactory;

import android.content.Context;
import android.os.RemoteException;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.internal.ads.NativeAdLoadedListenerProxy;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import adslog.AdsLogger;

public final class FeedLoadTask implements Runnable {
    public final NativeAdPlugin manager;
    public final String feedId;
    public final String sessionId;
    public final PluginCall call;
    public final String snapshotKey;
    public final PendingLoad pendingLoad;
    public final String adUnitId;
    public final AtomicBoolean settled;
    public final String slotKey;
    public final AdOptions loadOptions;
    public final String templateSize;
    public final JSObject styleOptions;

    public FeedLoadTask(NativeAdPlugin manager, String feedId, String sessionId, PluginCall call, String snapshotKey,
            PendingLoad pendingLoad, String adUnitId, AtomicBoolean settled, String slotKey, AdOptions loadOptions,
            String templateSize, JSObject styleOptions) {
        this.manager = manager;
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.call = call;
        this.snapshotKey = snapshotKey;
        this.pendingLoad = pendingLoad;
        this.adUnitId = adUnitId;
        this.settled = settled;
        this.slotKey = slotKey;
        this.loadOptions = loadOptions;
        this.templateSize = templateSize;
        this.styleOptions = styleOptions;
    }

    @Override
    public final void run() {
        // The check uses both the feed id and the session id, so a load queued for an older
        // session of the same feed is also rejected.
        if (!manager.feedRegistry.isActive(feedId, sessionId)) {
            // The feed session ended before this load started.
            call.reject("Native ad feed session is no longer active", null, null, null);
            return;
        }
        // These calls run before the count below, so the count sees nativeAds and pendingLoads as
        // they are left after this slot is cleared.
        manager.clearAds(snapshotKey);
        manager.clearFeed(snapshotKey);
        Collection ads =
                manager.nativeAds.values();
        int liveCount = 0;
        if (!(ads != null && ads.isEmpty())) {
            java.util.Iterator iterator = ads.iterator();
            while (iterator.hasNext()) {
                // Only matching states are counted, and a count that wraps below zero throws
                // instead of reaching the limit check.
                if (((NativeAdState) iterator.next()).feedId.equals(feedId)
                        && ++liveCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        Collection loads =
                manager.pendingLoads.values();
        int pendingCount = 0;
        if (!(loads != null && loads.isEmpty())) {
            java.util.Iterator iterator = loads.iterator();
            while (iterator.hasNext()) {
                if (((PendingLoad) iterator.next()).feedId.equals(feedId)
                        && ++pendingCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        // Live and pending ads share one limit. For example, two shown ads plus one pending load
        // make 3, so a fourth load is rejected.
        if (liveCount + pendingCount >= 3) {
            call.reject("At most three native ads can be active in a feed", null, null, null);
            return;
        }
        // Registered before the loader is built, so later counts for this feed include this load.
        manager.pendingLoads.put(snapshotKey, pendingLoad);
        Context context = (Context) manager.contextProvider.invoke();
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        NativeAdBuilder builderListener = new NativeAdBuilder(manager, adUnitId, snapshotKey, pendingLoad, settled, feedId, sessionId, slotKey, templateSize, styleOptions);
        // If adding the listener fails, the error is only logged and the load still proceeds.
        try {
            builder.remoteBuilder.setNativeAdListener(new NativeAdLoadedListenerProxy(1, builderListener));
        } catch (RemoteException error) {
            AdsLogger.error("Failed to add google native ad listener", error);
        }
        try {
            builder.remoteBuilder.setNativeAdOptions(new NativeAdOptionsParcel(4, false, -1, false, 1, null, false, 0, 0, false, 1 - 1));
        } catch (RemoteException error) {
            AdsLogger.error("Failed to specify native ad options", error);
        }
        // Load callbacks get the same snapshotKey, pending load and settled flag as the builder
        // listener.
        builder.withAdListener(new NativeAdListener(manager, snapshotKey, pendingLoad, feedId, sessionId, slotKey, settled));
        // Request options come from loadOptions through AdRequestFactory.
        builder.build().loadAd(AdRequestFactory.create(loadOptions));
    }
}
