/*
 * Keeps native feed ads in two maps keyed by feed id and slot key: loaded ads and loads still in
 * flight. Each plugin method posts its map and view work to the main thread through the bridge.
 * Session starts and ends, loads and snapshot-style calls go to task objects chosen by kind, while
 * projection updates and hiding run inline. A placement maps a page rectangle onto the ad's
 * clipping container, and releasing a feed cancels each slot's load before destroying its ad.
 */
package app.nativead;

import ads.AdOptions;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.community.admob.AdMob;
import com.google.android.gms.internal.ads.FeedRegistry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import org.json.JSONException;
import org.json.JSONObject;
import adrequest.AdRequestFactory;
import app.util.AbstractHelper;

/**
 * Native ads in feeds: each feed belongs to one page session, and each of its slots holds at most
 * one ad, drawn natively beside the WebView and optionally projected into the page.
 */
@CapacitorPlugin(name = "NativeAd")
public class NativeAdPlugin extends Plugin {
    /**
     * Given to AdOptions as the testing ad unit for native loads.
     */
    static final String TEST_NATIVE = "ca-app-pub-3940256099942544/2247696110";

    /** The ads by snapshotKey(feed, slot). */
    public final LinkedHashMap<String, NativeAdState> nativeAds = new LinkedHashMap<>();
    /** The loads in flight by snapshotKey(feed, slot). */
    public final LinkedHashMap<String, PendingLoad> pendingLoads = new LinkedHashMap<>();
    public final FeedRegistry feedRegistry = new FeedRegistry();
    public final AtomicBoolean snapshotBusy = new AtomicBoolean();
    public final Function0 contextProvider = this::getContext;
    public final Function0 appContextProvider = this::getActivity;
    public final Function0 activityProvider = this::getActivity;

    /**
     * Keys both maps; for example, feed f1 and slot top give f1:top.
     */
    public static String snapshotKey(String feedId, String slotKey) {
        return feedId + ":" + slotKey;
    }

    public static JSObject eventPayload(String feedId, String sessionId, String slotKey) {
        return new JSObject().put("feedId", feedId).put("sessionId", sessionId).put("slotKey", slotKey);
    }

    public void emit(String eventName, JSObject data) {
        notifyListeners(eventName, data);
    }

    /**
     * Places the feed's ad for a page placement over its DOM rectangle, in page pixels scaled to
     * the WebView. While the ad's projection is updating, a deferred placement waits for the
     * update to finish. Returns the ad's key, or null when the placement names no ad of an active
     * session.
     */
    public String resolvePlacement(String feedId, JSONObject placement, boolean defer) {
        String key = snapshotKey(feedId, placement.optString("slotKey"));
        NativeAdState state = nativeAds.get(key);
        // Both the slot's ad and an active session for the feed are needed; otherwise nothing
        // moves and null marks the placement as invalid.
        if (state == null || !feedRegistry.isActive(feedId, placement.optString("sessionId"))) {
            return null;
        }
        // Only the latest deferred placement is kept, since each one overwrites the last, and
        // nothing is laid out now.
        if (defer && state.projection != null && state.projection.updating) {
            state.deferredPlacement = placement;
            return key;
        }
        WebView webView = (WebView) AdMob.getWebView(getActivity());
        // The scale is the WebView width over the page viewport width, and 1 when the page sends
        // none. For example, a 1080-pixel WebView and a 360-wide viewport give 3, so a 300 by 250
        // placement becomes 900 by 750.
        double scale = webView.getWidth() / placement.optDouble("viewportWidth", webView.getWidth());
        FrameLayout container = state.clippingContainer;
        int width = (int) Math.round(placement.optDouble("width", 0) * scale);
        int height = (int) Math.round(placement.optDouble("height", 0) * scale);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width;
        params.height = height;
        container.setLayoutParams(params);
        // Adds the WebView's own offset, so x 10 at scale 3 lands 30 pixels right of the WebView's
        // left edge.
        container.setX((float) (webView.getX() + placement.optDouble("x", 0) * scale));
        container.setY((float) (webView.getY() + placement.optDouble("y", 0) * scale));
        boolean visible = placement.optBoolean("visible", true);
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        state.projectionVisible = visible;
        // The generation never goes back: a lower one leaves the stored value, and a missing one
        // keeps it.
        state.generation = Math.max(state.generation, placement.optInt("generation", state.generation));
        // The feed's sequence is overwritten by each placement, even a lower one, and set to -1
        // when the placement has none.
        feedRegistry.sequencesByFeed.put(feedId, placement.optLong("sequence", -1L));
        return key;
    }

    /** Takes a slot's ad away: its projection closes and its views and ad are destroyed. */
    public void clearAds(String key) {
        // Removing first makes a repeated call for the same key return at once. The projection
        // closes before the views are detached and destroyed.
        NativeAdState state = nativeAds.remove(key);
        if (state == null) {
            return;
        }
        if (state.projection != null) {
            state.projection.close();
        }
        // Detached only when attached, so an ad never placed is still destroyed.
        ViewGroup parent = (ViewGroup) state.clippingContainer.getParent();
        if (parent != null) {
            parent.removeView(state.clippingContainer);
        }
        state.adView.destroy();
        state.nativeAd.destroy();
    }

    /** Cancels a slot's load in flight: its result will be dropped, and its call is rejected. */
    public void clearFeed(String key) {
        // A key with no load in flight does nothing.
        PendingLoad load = pendingLoads.remove(key);
        if (load != null) {
            load.call.reject("Native ad load was replaced", null, null, null);
        }
    }

    /** Drops every ad and load of a feed. */
    public void releaseFeed(String feedId) {
        // Keys are gathered first because clearing removes from the maps being walked. A slot with
        // both an ad and a load is listed twice, and the second pass finds nothing left.
        List<String> keys = new ArrayList<>();
        for (String key : nativeAds.keySet()) {
            if (nativeAds.get(key).feedId.equals(feedId)) {
                keys.add(key);
            }
        }
        for (String key : pendingLoads.keySet()) {
            if (pendingLoads.get(key).feedId.equals(feedId)) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            clearFeed(key);
            clearAds(key);
        }
    }

    @PluginMethod
    public void startFeedSession(PluginCall call) {
        // The same task type as endFeedSession, told apart by kind 1 against 0.
        getBridge().executeOnMainThread(new FeedSessionTask(this, call.getString("feedId"), call.getString("sessionId"), call, 1));
    }

    @PluginMethod
    public void endFeedSession(PluginCall call) {
        getBridge().executeOnMainThread(new FeedSessionTask(this, call.getString("feedId"), call.getString("sessionId"), call, 0));
    }

    @PluginMethod
    public void loadNativeAd(PluginCall call) {
        String feedId = call.getString("feedId");
        String slotKey = call.getString("slotKey");
        AdOptions options = new AdOptions(call, TEST_NATIVE);
        // Worked out on the calling thread before the task is posted. The task gets a fresh
        // PendingLoad and AtomicBoolean, a medium template size by default and empty style options
        // by default.
        String adUnitId = AbstractHelper.getAdUnitId(options, AdRequestFactory.create(options), "AdMob", getContext());
        getBridge().executeOnMainThread(new FeedLoadTask(this, feedId, call.getString("sessionId"), call,
                snapshotKey(feedId, slotKey), new PendingLoad(call, feedId), adUnitId, new AtomicBoolean(),
                slotKey, options, call.getString("templateSize", "medium"), call.getObject("styleOptions", new JSObject())));
    }

    @PluginMethod
    public void updateProjection(PluginCall call) {
        JSObject placement = call.getObject("placement", new JSObject());
        String feedId = call.getString("feedId");
        // Asks for deferral, so during a projection update the key comes back before the ad moves.
        getBridge().executeOnMainThread(() -> {
            String key = resolvePlacement(feedId, placement, true);
            if (key == null) {
                call.reject("Native ad placement is invalid");
            } else {
                call.resolve(new JSObject().put("key", key));
            }
        });
    }

    @PluginMethod
    public void hideProjections(PluginCall call) {
        String feedId = call.getString("feedId");
        getBridge().executeOnMainThread(() -> {
            List<NativeAdState> shown = new ArrayList<>();
            for (NativeAdState state : nativeAds.values()) {
                // A null feedId takes the projections of every feed.
                if (state.projection != null && (feedId == null || feedId.equals(state.feedId))) {
                    shown.add(state);
                }
            }
            // With no projection shown, no hide is started, so the call resolves here.
            if (shown.isEmpty()) {
                call.resolve();
                return;
            }
            // All hides share one step holding a flag that starts true, a count equal to the
            // number of projections hidden, and the call.
            Ref.BooleanRef allHidden = new Ref.BooleanRef();
            allHidden.element = true;
            Ref.IntRef pending = new Ref.IntRef();
            pending.element = shown.size();
            NativeAdStep step = new NativeAdStep(allHidden, pending, new NativeAdFunction(0, call), 0);
            for (NativeAdState state : shown) {
                state.projection.hide(step);
            }
        });
    }

    @PluginMethod
    public void snapshotNativeAd(PluginCall call) {
        // Snapshot, clear and wait share SnapshotTask, told apart by kinds 0, 1 and 2.
        getBridge().executeOnMainThread(new SnapshotTask(this, call.getString("feedId"), call.getString("slotKey"), call.getString("sessionId"), call, 0));
    }

    @PluginMethod
    public void clearNativeAd(PluginCall call) {
        getBridge().executeOnMainThread(new SnapshotTask(this, call.getString("feedId"), call.getString("slotKey"), call.getString("sessionId"), call, 1));
    }

    @PluginMethod
    public void waitForVisualState(PluginCall call) {
        getBridge().executeOnMainThread(new SnapshotTask(this, call.getString("feedId"), call.getString("slotKey"), call.getString("sessionId"), call, 2));
    }
}
