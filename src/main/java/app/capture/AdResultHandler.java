/*
 * Handles one of two results chosen by kind. Kind 0 takes a placement response. If the response
 * has a non-empty token, it records under that token the views map and an anchor per view id,
 * pairing the view's window rectangle with the part's page rectangle scaled to WebView pixels. In
 * VIEW mode it then recycles the bitmaps of any pending capture for that token, and it always
 * hands the response to the NativeAdStep. Any other kind handles a failed app-open show: it drops
 * the entry, re-picks the active key, emits a failure event and rejects the plugin call.
 */
package app.capture;

import android.graphics.RectF;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import appopen.AppOpenEntry;
import appopen.AppOpenManager;
import app.nativead.NativeAdStep;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdError;
import app.events.EventEmitter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.errors.FailurePayload;

/**
 * Handles two unrelated results chosen by kind. The four slots are cast per kind. Kind 0:
 * NativeAdStep, NativeUiEngine, id-to-View map, request JSON. Other kinds: AppOpenManager, entry
 * key, EventEmitter, PluginCall.
 */
public final class AdResultHandler implements Function1 {
    /**
     * 0 selects the placement branch; every other value selects the app-open failure branch, and
     * the four slots are cast to match.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The result is a JSONObject for kind 0 and a possibly null AdError otherwise; a wrong type
     * fails at the cast. Both branches return Unit.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        String message;
        try {
            switch (this.kind) {
                case 0:
                    NativeAdStep resultCallback = (NativeAdStep) this.first;
                    NativeUiEngine nativeUiEngine = (NativeUiEngine) this.second;
                    LinkedHashMap viewsById = (LinkedHashMap) this.third;
                    JSONObject request = (JSONObject) this.fourth;
                    JSONObject response = (JSONObject) result;
                    // optString yields an empty string for a missing key, so a missing or empty
                    // token is turned into null. No placement is then recorded, but resultCallback
                    // still gets the response.
                    String token = response.optString("token");
                    Intrinsics.checkNotNull(token);
                    if (token.length() <= 0) {
                        token = null;
                    }
                    if (token != null) {
                        nativeUiEngine.placementViews.put(token, viewsById);
                        // Scale maps page units to WebView pixels: a width of 1080 with
                        // viewportWidth 360 gives 3.0. A missing viewportWidth makes optDouble
                        // return NaN, so every rectangle becomes NaN.
                        float scale = (float) (nativeUiEngine.webView.getWidth() / request.optDouble("viewportWidth"));
                        // A missing parts array is treated as empty, which records an empty anchor
                        // map for the token.
                        JSONArray parts = response.optJSONArray("parts");
                        if (parts == null) {
                            parts = new JSONArray();
                        }
                        LinkedHashMap anchors = new LinkedHashMap();
                        int length = parts.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject part = parts.getJSONObject(i);
                            float left = ((float) part.getDouble("x")) * scale;
                            float top = ((float) part.getDouble("y")) * scale;
                            // Example at scale 3: x=10, y=20, width=100, height=50 gives RectF(30,
                            // 60, 330, 210).
                            RectF pageRect = new RectF(left, top, (((float) part.getDouble("width")) * scale) + left, (((float) part.getDouble("height")) * scale) + top);
                            // Unlike parts, a missing ids array makes getJSONArray throw;
                            // sneakyThrow passes that exception on unchanged.
                            JSONArray ids = part.getJSONArray("ids");
                            int idCount = ids.length();
                            for (int j = 0; j < idCount; j++) {
                                String id = ids.getString(j);
                                View view = (View) viewsById.get(id);
                                // Ids without a view in viewsById are skipped. If an id appears in
                                // two parts, the later part's anchor replaces the earlier one.
                                if (view != null) {
                                    anchors.put(id, new Anchor(nativeUiEngine.getRectInWindow(view), pageRect));
                                }
                            }
                        }
                        // Replaces any anchors stored earlier for the same token.
                        nativeUiEngine.placements.put(token, anchors);
                        if (nativeUiEngine.anchorMode == RenderMode.VIEW) {
                            PartialScreenshotManager partialScreenshotManager = nativeUiEngine.placementController;
                            // Must run on the main thread, and it throws while a composited
                            // overlay is still held.
                            PartialScreenshotManager.checkMainThread();
                            if (partialScreenshotManager.overlay != null) {
                                throw new IllegalStateException("Composited handoff pixels are still in use");
                            }
                            Capture capture = (Capture) partialScreenshotManager.requests.get(token);
                            if (capture != null) {
                                Iterator it = capture.parts.iterator();
                                while (it.hasNext()) {
                                    CapturedPart capturedPart = (CapturedPart) it.next();
                                    // The isRecycled check keeps a bitmap from being recycled
                                    // twice.
                                    if (!capturedPart.bitmap.isRecycled()) {
                                        capturedPart.bitmap.recycle();
                                    }
                                }
                            }
                        }
                    }
                    resultCallback.invoke(response);
                    return Unit.INSTANCE;
                default:
                    AppOpenManager appOpenStore = (AppOpenManager) this.first;
                    String key = (String) this.second;
                    EventEmitter eventEmitter = (EventEmitter) this.third;
                    PluginCall pluginCall = (PluginCall) this.fourth;
                    AdError adError = (AdError) result;
                    // The entry is removed before the active key is re-chosen, so the removed key
                    // can never be picked again.
                    appOpenStore.entries.remove(key);
                    if (Intrinsics.areEqual(appOpenStore.activeKey, key)) {
                        // The last remaining entry that still holds an ad becomes the active one.
                        Map.Entry lastWithAd = null;
                        for (Object item : appOpenStore.entries.entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            if (((AppOpenEntry) entry.getValue()).ad != null) {
                                lastWithAd = entry;
                            }
                        }
                        // With entries A (ad), B (no ad), C (ad) in iteration order, C becomes
                        // active. If no entry holds an ad, activeKey becomes null.
                        appOpenStore.activeKey = lastWithAd != null ? (String) lastWithAd.getKey() : null;
                    }
                    // The fallback text is used when there is no AdError or when its message is
                    // null.
                    if (adError == null || (message = adError.getMessage()) == null) {
                        message = "Failed to show App Open Ad";
                    }
                    // -1 stands for "no error object" in the emitted payload.
                    int code = adError != null ? adError.getCode() : -1;
                    eventEmitter.notifyEvent("appOpenAdFailedToShow", new FailurePayload(message, code));
                    // The event is emitted before the call is rejected, so listeners see the
                    // failure first.
                    pluginCall.reject(message, null, null, null);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Its RuntimeException return type only lets this line be
            // written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    public AdResultHandler(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    // Rethrows checked JSON exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
