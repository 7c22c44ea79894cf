/*
 * Runs callbacks for native ad projections and app-open ads, with the branch chosen by kind when
 * invoke is called. Kinds 0 and 1 serve a NativeAdPlugin: kind 0 replays a placement that was
 * deferred on a NativeAdState, and kind 1 returns the ad view only while that state still owns its
 * key in nativeAds. Kind 2 marks an app-open unit as loaded and active. Every other kind removes a
 * closed unit and picks a new active one. The generic fields host, state and extra are cast back
 * according to kind, so each constructor must be paired with its matching kind.
 */
package app.nativead;

import appopen.AppOpenEntry;
import appopen.AppOpenManager;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import plugins.AppOpenAdPlugin;

public final class AdEventTask implements Function0 {
    /**
     * Selects the branch in invoke. The first two constructors fix it at 0 and 1, and the third
     * takes it from the caller.
     */
    public final int kind;
    public final Object host;
    public final String key;
    public final Object state;
    public final Object extra;

    /**
     * Kind 0: extra holds the feed id that is passed to resolvePlacement.
     */
    public AdEventTask(NativeAdState state, NativeAdPlugin host, String key, String extra) {
        this.kind = 0;
        this.state = state;
        this.host = host;
        this.key = key;
        this.extra = extra;
    }

    /**
     * Kind 1: extra holds the ad view that is returned while the state is current.
     */
    public AdEventTask(NativeAdPlugin host, String key, NativeAdState state, NativeAdView extra) {
        this.kind = 1;
        this.host = host;
        this.key = key;
        this.state = state;
        this.extra = extra;
    }

    /**
     * kind comes from the caller and must not be 0 or 1. Those kinds would cast AppOpenManager to
     * NativeAdState and fail.
     */
    public AdEventTask(AppOpenManager state, String key, Object host, PluginCall extra, int kind) {
        this.kind = kind;
        this.state = state;
        this.key = key;
        this.host = host;
        this.extra = extra;
    }

    @Override
    public Object invoke() {
        switch (kind) {
        case 0: {
            final NativeAdState state = (NativeAdState) this.state;
            final NativeAdPlugin plugin = (NativeAdPlugin) this.host;
            final String feedId = (String) this.extra;
            // The deferred placement is taken and cleared before the ownership check. It is
            // therefore consumed at most once, even when the state is stale and nothing is
            // resolved.
            JSONObject deferred = state.deferredPlacement;
            state.deferredPlacement = null;
            // A state that has been replaced in nativeAds under this key must not resolve its old
            // placement.
            if (plugin.nativeAds.get(this.key) == state
                    && deferred != null) {
                plugin.resolvePlacement(feedId, deferred, false);
            }
            return Unit.INSTANCE;
        }
        case 1: {
            final NativeAdPlugin manager = (NativeAdPlugin) this.host;
            final String adKey = this.key;
            final NativeAdState state = (NativeAdState) this.state;
            final NativeAdView view = (NativeAdView) this.extra;
            // Returns null instead of the view once another state owns the key, so callers get no
            // view that is no longer current.
            var projectionCleared = manager.nativeAds.get(adKey) != state;
            if (projectionCleared) {
                return null;
            }
            return view;
        }
        case 2: {
            final AppOpenManager state = (AppOpenManager) this.state;
            final AppOpenAdPlugin plugin =
                    (AppOpenAdPlugin) this.host;
            final String key = this.key;
            final PluginCall call = (PluginCall) this.extra;
            // The loaded unit becomes the active one before listeners and the call are notified.
            state.activeKey = key;
            JSObject event = new JSObject();
            event.put("adUnitId", key);
            // The same event object goes to listeners and resolves the call, so both see the same
            // adUnitId.
            plugin.notifyEvent("appOpenAdLoaded", event);
            call.resolve(event);
            break;
        }
        default: {
            final AppOpenManager state = (AppOpenManager) this.state;
            final AppOpenAdPlugin plugin = (AppOpenAdPlugin) this.host;
            final String key = this.key;
            final PluginCall call = (PluginCall) this.extra;
            state.entries.remove(key);
            // The selection changes only when the active unit closes. If no entry holds a loaded
            // ad, activeKey stays null.
            if (Intrinsics.areEqual(state.activeKey, key)) {
                // Select the last remaining entry that still holds a loaded ad.
                state.activeKey = null;
                // The loop keeps overwriting, so the key selected is the last loaded entry in the
                // map's iteration order. For example, entries a (loaded), b (empty) and c (loaded)
                // leave c selected.
                for (Object item : state.entries.entrySet()) {
                    Map.Entry loaded = (Map.Entry) item;
                    if (((AppOpenEntry) loaded.getValue()).ad != null) {
                        state.activeKey = (String) loaded.getKey();
                    }
                }
            }
            // The close event carries no fields and is sent whether or not the selection changed.
            plugin.notifyEvent("appOpenAdClosed", new JSObject());
            call.resolve();
            break;
        }
        }
        return Unit.INSTANCE;
    }

}
