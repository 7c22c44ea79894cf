/*
 * Creates the NativeUiEngine projection for a loaded native ad and stores it on its NativeAdState;
 * if creation fails, it stores null. It does nothing once another state owns the ad key. The
 * engine receives event names, identity fields for each event, and four callbacks from this
 * package. ProjectionEligibility decides whether the ad image may be drawn, and the kind 0
 * AdEventTask replays a deferred placement. PlacementValidator checks each placement update, and
 * the kind 1 AdEventTask supplies the ad view while the state is still current.
 */
package app.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import app.capture.NativeUiEngine;
import app.capture.Projection;
import app.capture.ReceiveListeners;

import com.getcapacitor.JSObject;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ProjectionCreateTask implements Runnable {
    public final NativeAdPlugin manager;
    public final String adKey;
    public final NativeAdState owner;
    public final WebView webView;
    public final String feedId;
    public final String sessionId;
    public final String slotKey;
    public final JSObject placement;
    public final String projectionSelector;
    public final NativeAd nativeAd;
    public final NativeAdView adView;

    public ProjectionCreateTask(NativeAdPlugin manager, String adKey, NativeAdState owner, WebView webView,
            String feedId, String sessionId, String slotKey, JSObject placement, String projectionSelector, NativeAd nativeAd,
            NativeAdView adView) {
        this.manager = manager;
        this.adKey = adKey;
        this.owner = owner;
        this.webView = webView;
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.slotKey = slotKey;
        this.placement = placement;
        this.projectionSelector = projectionSelector;
        this.nativeAd = nativeAd;
        this.adView = adView;
    }

    @Override
    public final void run() {
        final WebView webView = this.webView;
        final String feedId = this.feedId;
        final String sessionId = this.sessionId;
        final String slotKey = this.slotKey;
        final JSONObject placement = this.placement;
        final String projectionSelector = this.projectionSelector;
        final NativeAd nativeAd = this.nativeAd;
        final NativeAdView adView = this.adView;
        if (manager.nativeAds.get(adKey) != owner) {
            // This state no longer owns the ad key.
            return;
        }
        Object projectionResult;
        try {
            // activityProvider must return an Activity. A failed cast is caught below like any
            // other error.
            final Window window =
                    ((Activity) manager.activityProvider.invoke()).getWindow();
            List updates = CollectionsKt.listOf("nativeAdProjectionUpdated");
            List showEvent =
                    CollectionsKt.listOf("nativeAdProjectionShown");
            List hideEvent =
                    CollectionsKt.listOf("nativeAdProjectionHidden");
            // Groups the shown and hidden event names for the engine.
            Projection events =
                    new Projection(showEvent, hideEvent, 2);
            // Every projection event carries these four identity fields. loadId falls back to
            // optString's default when placement lacks it.
            Map varargs = MapsKt.mapOf(new Pair[] {new Pair("feedId", feedId), new Pair("sessionId", sessionId), new Pair("slotKey", slotKey), new Pair("loadId", placement.optString("loadId"))});
            ReceiveListeners listeners =
                    new ReceiveListeners(updates, events, varargs);
            // Each callback captures owner and adKey, so each one checks ownership again when it
            // runs instead of relying only on this task's early check.
            NativeUiEngine projection =
                    new NativeUiEngine(window, webView,
                            projectionSelector, listeners,
                            new ProjectionEligibility(manager, adKey, owner, nativeAd, adView),
                            new AdEventTask(owner, manager, adKey, feedId), new PlacementValidator(manager, adKey, owner, feedId, sessionId, slotKey),
                            new AdEventTask(manager, adKey, owner, adView));
            projectionResult =
                    projection;
        } catch (Throwable error) {
            projectionResult =
                    ResultKt.createFailure(error);
        }
        Throwable projectionFailure = projectionResult instanceof Result.Failure ? ((Result.Failure) projectionResult).exception : null;
        if (projectionFailure != null) {
            // The failure is only logged, and the ad keeps its native tracking without a
            // projection.
            Log.w("AdMob", "Native ad projection unavailable; retaining native tracking", projectionFailure);
        }
        // This is written even on failure, so any earlier projection reference on owner is
        // replaced by null.
        owner.projection =
                projectionResult instanceof Result.Failure ? null : (NativeUiEngine) projectionResult;
    }
}
