/*
 * Drives the NativeAd plugin through Page: feed sessions, loading ads into slots, projecting an ad
 * over a page element, hiding, snapshots, visual-state waits and clearing. Loaded ads sit in the
 * plugin's nativeAds map under "feedId:slotKey", and the tests read them directly through
 * plugin(). Some tests set RecordingWebView.pageAnswers to false so the page stays silent and the
 * plugin's timeouts are reached; @After turns it back on.
 */
package com.innova.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;
import app.capture.NativeUiEngine;
import app.nativead.NativeAdPlugin;
import app.nativead.NativeAdState;
import java.util.Arrays;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native-ad jobs, as the page calls them through the bridge, on the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {
    /**
     * Ad unit id for every slot that slot() builds.
     */
    private static final String UNIT = "ca-app-pub-3940256099942544/2247696110";

    /**
     * pageAnswers is static and outlives a single test, so a test that silences the page would
     * otherwise stall later tests.
     */
    @After
    public void pageAnswersAgain() {
        Page.RecordingWebView.pageAnswers = true;
    }

    private static JSONObject slot(String slotKey) throws Exception {
        // Every slot shares feed "f" and session "s", so all loads in a test count toward one
        // feed's limit.
        return new JSONObject().put("feedId", "f").put("sessionId", "s").put("slotKey", slotKey).put("adId", UNIT);
    }

    private static NativeAdState load(Page page, JSONObject options) throws Exception {
        // Starts the session before loading; its answer is not checked.
        page.call("NativeAd", "startFeedSession", options);
        assertTrue(page.call("NativeAd", "loadNativeAd", options).getBoolean("success"));
        // The run lets the load callbacks land before the state is read under the key "f:" plus
        // the slot key, such as "f:a".
        page.run(100);
        return plugin(page).nativeAds.get("f:" + options.getString("slotKey"));
    }

    /** Places the slot's ad over a 100x80 page box, in a page 100 wide. */
    private static JSONObject place(Page page, String slotKey) throws Exception {
        // Page box at x 0, y 10, 100 wide and 80 high, in a viewport 100 wide.
        JSONObject placement = new JSONObject().put("slotKey", slotKey).put("sessionId", "s").put("x", 0).put("y", 10)
                .put("width", 100).put("height", 80).put("viewportWidth", 100);
        JSONObject answer = page.call("NativeAd", "updateProjection", new JSONObject().put("feedId", "f").put("placement", placement));
        // Lets work posted after the answer run before the test goes on.
        page.run(50);
        return answer;
    }

    private static NativeAdPlugin plugin(Page page) {
        // Reaches the live plugin instance so tests can read its map of ads.
        return (NativeAdPlugin) page.bridge.getPlugin("NativeAd").getInstance();
    }

    private static void touch(Window window, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends the touch through the window's callback, where a real touch enters, with down time
        // and event time equal and no meta state.
        window.getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void atMostTwoFeedSessions() throws Exception {
        Page page = new Page();
        // Two feeds may be active at once; the third at 414 is rejected.
        assertTrue(page.call("NativeAd", "startFeedSession", new JSONObject().put("feedId", "f1").put("sessionId", "s")).getBoolean("success"));
        assertTrue(page.call("NativeAd", "startFeedSession", new JSONObject().put("feedId", "f2").put("sessionId", "s")).getBoolean("success"));
        JSONObject third = new JSONObject().put("feedId", "f3").put("sessionId", "s");
        assertEquals("At most two native ad feeds can be active", page.call("NativeAd", "startFeedSession", third).getJSONObject("error").getString("message"));
        // Ending f1 frees a place, so the same third feed now starts.
        assertTrue(page.call("NativeAd", "endFeedSession", new JSONObject().put("feedId", "f1").put("sessionId", "s")).getBoolean("success"));
        assertTrue(page.call("NativeAd", "startFeedSession", third).getBoolean("success"));
    }

    @Test
    public void loadsTemplatesEmitsEventsAndKeepsTheFeedLimit() throws Exception {
        Page page = new Page();
        NativeAdState small = load(page, slot("a").put("templateSize", "small"));
        // templateSize "small" picks the small template; without it, at 424, the ad is not small.
        assertTrue(small.isSmall);
        assertFalse(load(page, slot("b")).isSmall);
        // Clicking the call-to-action yields the clicked, opened and closed events in the list at
        // 431.
        small.adView.getCallToActionView().performClick();
        page.run(50);
        // A bad id is rejected and emits nativeAdFailedToLoad. It takes no slot, since c still
        // loads and only d, the fourth, hits the limit.
        JSONObject failed = page.call("NativeAd", "loadNativeAd", slot("x").put("adId", "bad"));
        assertEquals("Invalid ad unit ID: bad", failed.getJSONObject("error").getString("message"));
        load(page, slot("c"));
        // This rejection emits no event: the list ends with c's events.
        assertEquals("At most three native ads can be active in a feed", page.call("NativeAd", "loadNativeAd", slot("d")).getJSONObject("error").getString("message"));
        // Each successful load emits loaded, impression and paid, in that order.
        assertEquals(Arrays.asList("nativeAdLoaded", "nativeAdImpression", "nativeAdPaid", "nativeAdLoaded", "nativeAdImpression", "nativeAdPaid",
                "nativeAdClicked", "nativeAdOpened", "nativeAdClosed", "nativeAdFailedToLoad", "nativeAdLoaded", "nativeAdImpression", "nativeAdPaid"), page.eventNames());
        // Event data names the slot it came from.
        assertEquals("a", page.events.get(0).getJSONObject("data").getString("slotKey"));
    }

    @Test
    public void projectionTalksWithThePageAndTracksTouches() throws Exception {
        Page page = new Page();
        // A projectionSelector gives the ad an engine, whose start script, carrying the selector,
        // is evaluated on the page.
        NativeAdState state = load(page, slot("a").put("projectionSelector", "#ad"));
        NativeUiEngine engine = state.projection;
        assertNotNull(engine);
        assertTrue(Page.scripts.stream().anyMatch(s -> s.contains("WebViewNativeUIEngineRuntime.start(") && s.contains("#ad")));
        // Placement answers with the ad's key; a slot that was never loaded is rejected at 444.
        assertEquals("f:a", place(page, "a").getJSONObject("data").getString("key"));
        assertEquals("Native ad placement is invalid", place(page, "unknown").getJSONObject("error").getString("message"));

        // Remembers the script count, so the reply read at 451 is the first script after the
        // message.
        int before = Page.scripts.size();
        // The key is the engine id, then a session part "s1", then a request part "r1", joined by
        // colons.
        JSONObject message = new JSONObject().put("key", engine.engineId + ":s1:r1").put("request", new JSONObject().put("action", "values"));
        // A message from the app's own origin is accepted; the same message from another origin is
        // refused at 449.
        assertTrue(SupportLibReflectionUtil.postMessage(page.bridge.getWebView(), "nativeUIEngineBridge", message.toString(), "https://localhost", true));
        assertFalse(SupportLibReflectionUtil.postMessage(page.bridge.getWebView(), "nativeUIEngineBridge", message.toString(), "https://elsewhere", true));
        page.run(50);
        String reply = Page.scripts.get(before);
        // The reply calls the page runtime's receive with the engine id, the request key, an empty
        // values map, and null.
        assertTrue(reply, reply.contains("receive(...[\"" + engine.engineId + "\",\"" + engine.engineId + ":s1:r1\",{\"values\":{}},null])"));
        // The engine keeps the middle part of the key, "s1", as its projection data key.
        assertEquals("s1", engine.projectionDataKey);

        Window window = page.activity.getWindow();
        // The engine marks the touch as internal while the finger is down, and clears the flag on
        // release.
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(engine.internal);
        touch(window, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(engine.internal);
    }

    @Test
    public void hidingSettlesWhenThePageHidesOrAtTheTimeout() throws Exception {
        Page page = new Page();
        load(page, slot("a").put("projectionSelector", "#ad"));
        // Hiding resolves once the page's runtime answers the hide script.
        assertTrue(page.call("NativeAd", "hideProjections", new JSONObject()).getBoolean("success"));
        Page.RecordingWebView.pageAnswers = false;
        // With the page silent, the plugin rejects on its own timeout, inside the 6000 ms the call
        // allows.
        JSONObject timedOut = page.call("NativeAd", "hideProjections", new JSONObject(), 6000);
        assertEquals("Native ad projection did not finish hiding", timedOut.getJSONObject("error").getString("message"));
    }

    @Test
    public void snapshotIsAPngWithTimings() throws Exception {
        Page page = new Page();
        load(page, slot("a"));
        // A slot with no ad is rejected, and a loaded but unplaced ad is rejected at 477; place()
        // gives it bounds.
        assertEquals("Snapshots require an active ad", page.call("NativeAd", "snapshotNativeAd", slot("b")).getJSONObject("error").getString("message"));
        assertEquals("Native ad is not ready for a bounded snapshot", page.call("NativeAd", "snapshotNativeAd", slot("a")).getJSONObject("error").getString("message"));
        place(page, "a");
        JSONObject snapshot = page.call("NativeAd", "snapshotNativeAd", slot("a")).getJSONObject("data");
        assertTrue(snapshot.getString("dataUrl").startsWith("data:image/png;base64,iVBORw0KGgo"));
        // 320 × 256 × 4 = 327680, four bytes per pixel of a 320 by 256 bitmap.
        assertEquals(320 * 256 * 4, snapshot.getJSONObject("timings").getInt("bitmapBytes"));
    }

    @Test
    public void waitsForTheVisualStateWithATimeout() throws Exception {
        Page page = new Page();
        load(page, slot("a"));
        // Resolves when the WebView commits a visual state; with the page silent, no commit comes
        // and the call fails within 3000 ms at 490.
        assertTrue(page.call("NativeAd", "waitForVisualState", slot("a")).getBoolean("success"));
        Page.RecordingWebView.pageAnswers = false;
        assertFalse(page.call("NativeAd", "waitForVisualState", slot("a"), 3000).getBoolean("success"));
    }

    @Test
    public void clearingASlotClosesItsEngine() throws Exception {
        Page page = new Page();
        NativeAdState state = load(page, slot("a").put("projectionSelector", "#ad"));
        // Clearing the slot closes its engine and removes "f:a" from the map.
        assertTrue(page.call("NativeAd", "clearNativeAd", slot("a")).getBoolean("success"));
        assertTrue(state.projection.closed);
        assertNull(plugin(page).nativeAds.get("f:a"));
    }
}
