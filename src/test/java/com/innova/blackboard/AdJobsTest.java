/*
 * Drives the AdMob and AppOpenAd plugins through Page, the way the web page would, and checks two
 * things: each call's answer, and the order of events the app emits back. Each test builds a fresh
 * Page, which clears the scripts recorded by earlier tests. Page.run advances the main looper's
 * clock, so delayed ad callbacks land before the events are checked.
 */
package com.innova.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad jobs, as the page calls them through the bridge, on the SDK and consent stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * Ad unit id that the interstitial tests load. The testing path at 341 must also return this
     * exact string.
     */
    private static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    private static final String APP_OPEN = "ca-app-pub-3940256099942544/9257395921";

    /**
     * Parses a JSON literal; a malformed literal throws and fails the test instead of sending
     * empty options.
     */
    private static JSONObject options(String json) throws Exception {
        return new JSONObject(json);
    }

    @Test
    public void interstitialLoadsShowsAndFails() throws Exception {
        Page page = new Page();
        // Showing before any prepare is rejected.
        JSONObject early = page.call("AdMob", "showInterstitial", options("{}"));
        assertFalse(early.getBoolean("success"));
        // This rejection still emits interstitialAdFailedToLoad, which is why that event heads the
        // list at 247.
        JSONObject failed = page.call("AdMob", "prepareInterstitial", options("{\"adId\":\"bad\"}"));
        assertEquals("Invalid ad unit ID: bad", failed.getJSONObject("error").getString("message"));
        JSONObject loaded = page.call("AdMob", "prepareInterstitial", options("{\"adId\":\"" + INTERSTITIAL + "\"}"));
        assertEquals(INTERSTITIAL, loaded.getJSONObject("data").getString("adUnitId"));
        // The show call resolves at once; the shown, impression and dismissed events arrive only
        // while run advances the clock by 100 ms.
        assertTrue(page.call("AdMob", "showInterstitial", options("{}")).getBoolean("success"));
        page.run(100);
        assertEquals(Arrays.asList("interstitialAdFailedToLoad", "interstitialAdLoaded", "interstitialAdShowed", "interstitialAdImpression", "interstitialAdDismissed"), page.eventNames());
        // Index 3 in the list at 247 is interstitialAdImpression, and its data carries a value of
        // 1000.
        assertEquals(1000, page.events.get(3).getJSONObject("data").getInt("value"));
    }

    @Test
    public void rewardedVideoResolvesWithTheReward() throws Exception {
        Page page = new Page();
        page.call("AdMob", "prepareRewardVideoAd", options("{\"adId\":\"ca-app-pub-3940256099942544/5224354917\"}"));
        // The show call resolves with the reward itself (type Reward, amount 10), not just with
        // success; the reward events follow during the run.
        JSONObject reward = page.call("AdMob", "showRewardVideoAd", options("{}")).getJSONObject("data");
        assertEquals("Reward", reward.getString("type"));
        assertEquals(10, reward.getInt("amount"));
        page.run(100);
        // containsAll ignores order and extra events, so this pins only that these three appear.
        assertTrue(page.eventNames().containsAll(Arrays.asList("onRewardedVideoAdImpression", "onRewardedVideoAdReward", "onRewardedVideoAdDismissed")));
    }

    @Test
    public void rewardedInterstitialResolvesWithTheReward() throws Exception {
        Page page = new Page();
        page.call("AdMob", "prepareRewardInterstitialAd", options("{\"adId\":\"ca-app-pub-3940256099942544/5354046379\"}"));
        JSONObject reward = page.call("AdMob", "showRewardInterstitialAd", options("{}")).getJSONObject("data");
        assertEquals(10, reward.getInt("amount"));
        page.run(100);
        assertTrue(page.eventNames().containsAll(Arrays.asList("onRewardedInterstitialAdImpression", "onRewardedInterstitialAdReward")));
    }

    @Test
    public void appOpenLoadsOncePerUnitAndShows() throws Exception {
        Page page = new Page();
        JSONObject unit = options("{\"adUnitId\":\"" + APP_OPEN + "\"}");
        // showAd before any load rejects, with this message.
        assertEquals("App Open Ad is not loaded", page.call("AppOpenAd", "showAd", unit).getJSONObject("error").getString("message"));
        // Both loads are posted before either is awaited, so the second one arrives while the
        // first is still loading.
        String first = page.post("AppOpenAd", "loadAd", unit);
        String second = page.post("AppOpenAd", "loadAd", unit);
        // Only the first of the overlapping loads succeeds for this unit.
        assertTrue(page.await(first, 5000).getBoolean("success"));
        assertFalse(page.await(second, 5000).getBoolean("success"));
        // A load after the first has finished succeeds, and it emits a second appOpenAdLoaded.
        assertTrue(page.call("AppOpenAd", "loadAd", unit).getBoolean("success"));
        assertTrue(page.call("AppOpenAd", "showAd", unit).getBoolean("success"));
        page.run(100);
        // A bad unit id rejects and emits the last appOpenAdFailedToLoad in the list below.
        assertFalse(page.call("AppOpenAd", "loadAd", options("{\"adUnitId\":\"bad\"}")).getBoolean("success"));
        assertEquals(Arrays.asList("appOpenAdFailedToLoad", "appOpenAdLoaded", "appOpenAdLoaded", "appOpenAdShowed", "appOpenAdPaid", "appOpenAdClosed", "appOpenAdFailedToLoad"), page.eventNames());
    }

    /** The size that the last bannerAdSizeChanged event gave, as "widthxheight". */
    private static String lastBannerSize(Page page) {
        // Keeps the last bannerAdSizeChanged event's data. If there is none, size stays null and
        // the next line throws, failing the test.
        JSONObject size = null;
        for (JSONObject event : page.events) {
            if ("bannerAdSizeChanged".equals(event.optString("eventName"))) {
                size = event.optJSONObject("data");
            }
        }
        return size.optInt("width") + "x" + size.optInt("height");
    }

    @Test
    public void bannerShowsHidesResumesAndTimesOut() throws Exception {
        Page page = new Page();
        // The expected size is 320x50 in density-independent units converted to pixels and
        // rounded; at density 2.0 it is "640x100".
        float density = page.activity.getResources().getDisplayMetrics().density;
        String standard = Math.round(320 * density) + "x" + Math.round(50 * density);
        assertTrue(page.call("AdMob", "showBanner", options("{\"adId\":\"ca-app-pub-3940256099942544/6300978111\"}")).getBoolean("success"));
        page.run(100);
        assertTrue(page.eventNames().containsAll(Arrays.asList("bannerAdLoaded", "bannerAdPaid")));
        assertEquals(standard, lastBannerSize(page));
        assertTrue(page.call("AdMob", "hideBanner", options("{}")).getBoolean("success"));
        // Hiding reports a zero size.
        assertEquals("0x0", lastBannerSize(page));
        assertTrue(page.call("AdMob", "resumeBanner", options("{}")).getBoolean("success"));
        // Resuming restores the standard size reported before hiding.
        assertEquals(standard, lastBannerSize(page));
        assertTrue(page.call("AdMob", "removeBanner", options("{}")).getBoolean("success"));
        // After removal there is no banner to resume, so the call fails.
        assertFalse(page.call("AdMob", "resumeBanner", options("{}")).getBoolean("success"));
        ((ViewGroup) page.bridge.getWebView().getParent()).removeView(page.bridge.getWebView());
        // With the WebView detached from its parent, the banner has nowhere to attach; the
        // rejection must come within the 6000 ms the call waits, or await returns null and
        // getJSONObject throws.
        JSONObject timedOut = page.call("AdMob", "showBanner", options("{}"), 6000);
        assertEquals("Banner parent never appeared", timedOut.getJSONObject("error").getString("message"));
    }

    @Test
    public void consentInfoAndForms() throws Exception {
        Page page = new Page();
        JSONObject outside = page.call("AdMob", "requestConsentInfo", options("{}")).getJSONObject("data");
        // Without debug options, consent is not required and ads may be requested.
        assertEquals("NOT_REQUIRED", outside.getString("status"));
        assertTrue(outside.getBoolean("canRequestAds"));
        // No form is available here, so showing one fails.
        assertFalse(page.call("AdMob", "showConsentForm", options("{}")).getBoolean("success"));
        // Combines the debug geography option with this device's id as a test device, which turns
        // the answers below to REQUIRED.
        JSONObject eea = new JSONObject().put("debugGeography", 1).put("testDeviceIdentifiers", new JSONArray().put(com.google.android.gms.internal.ads.DeviceMatcher.deviceId(page.activity)));
        JSONObject info = page.call("AdMob", "requestConsentInfo", eea).getJSONObject("data");
        assertEquals("REQUIRED", info.getString("status"));
        assertTrue(info.getBoolean("isConsentFormAvailable"));
        assertFalse(info.getBoolean("canRequestAds"));
        assertEquals("REQUIRED", info.getString("privacyOptionsRequirementStatus"));
        // Showing the form obtains consent, so the next request at 333 reports OBTAINED.
        assertTrue(page.call("AdMob", "showConsentForm", options("{}")).getBoolean("success"));
        assertEquals("OBTAINED", page.call("AdMob", "requestConsentInfo", eea).getJSONObject("data").getString("status"));
        assertTrue(page.call("AdMob", "showPrivacyOptionsForm", options("{}")).getBoolean("success"));
    }

    @Test
    public void testingAdIdUnlessTheDeviceIsATestDevice() throws Exception {
        Page page = new Page();
        JSONObject testing = options("{\"adId\":\"bad\",\"isTesting\":true}");
        // With isTesting set, the bad id is swapped for the interstitial test id, so the load
        // succeeds.
        assertEquals("ca-app-pub-3940256099942544/1033173712", page.call("AdMob", "prepareInterstitial", testing).getJSONObject("data").getString("adUnitId"));
        // Listing this device as a testing device at initialize stops the swap, so the bad id
        // fails at 343.
        page.call("AdMob", "initialize", new JSONObject().put("testingDevices", new JSONArray().put(com.google.android.gms.internal.ads.DeviceMatcher.deviceId(page.activity))));
        assertFalse(page.call("AdMob", "prepareInterstitial", testing).getBoolean("success"));
    }
}
