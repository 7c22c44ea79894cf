/*
 * Drives the purchases plugin's bridge methods from a Robolectric Page and checks both the JSON
 * each call returns and the plugin's internal state behind it. Each test builds its Page through
 * configured(), which configures with a Play key and runs the page briefly, and then uses state()
 * to reach the PurchasesState for billing, backend, cache and identity. catalog() seeds three Play
 * products before every test, and unpaid() empties the static catalog and owned map and resets
 * paid afterwards. Because BillingClient, PurchasingService, BackendClient.server, the logger and
 * the default Locale are static or JVM-wide, any test that changes them restores them in a finally
 * block.
 */
package com.innova.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cache.PurchasesCache;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.revenuecat.purchases.capacitor.PurchasesPlugin;
import iam.IamTokenStore;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.BillingClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import purchases.PurchasesState;

/** The purchases jobs, as the page calls them through the bridge, on the store and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesJobsTest {
    @Before
    public void catalog() {
        // A new shared server before each test, so offerings, entitlements, web purchases and
        // topics that one test puts on it are not seen by the next.
        purchases.BackendClient.server = new purchases.BackendClient();
        // Prices are in micros: 990_000 USD is 0.99, shown later as "$0.99", and 4_990_000 is
        // 4.99. Only the two subscriptions carry an ISO period (P1M, P1Y) and the last argument
        // "base"; the in-app product passes null for both.
        BillingClient.catalog.add(new ProductDetails("coins", "inapp", "Coins", "100 coins", 990_000, "USD", null, null));
        BillingClient.catalog.add(new ProductDetails("monthly", "subs", "Monthly", "Every month", 4_990_000, "USD", "P1M", "base"));
        BillingClient.catalog.add(new ProductDetails("yearly", "subs", "Yearly", "Every year", 39_990_000, "USD", "P1Y", "base"));
    }

    /** The only place where the store stand-in is set to paid. */
    @After
    public void unpaid() {
        // Resetting paid to false makes purchases cancel by default, which is what the first buy
        // in the purchase test relies on.
        BillingClient.catalog.clear();
        BillingClient.owned.clear();
        BillingClient.paid = false;
    }

    /**
     * configure answers success synchronously, but the store connection finishes later; the 50 ms
     * run lets it complete, which is why the first test can assert isConnected straight away.
     */
    private static Page configured() throws Exception {
        Page page = new Page();
        assertTrue(page.call("Purchases", "configure", new JSONObject().put("apiKey", "goog_test")).getBoolean("success"));
        page.run(50);
        return page;
    }

    private static PurchasesState state(Page page) {
        // Goes from the bridge's plugin handle to the PurchasesPlugin instance and reads the
        // orchestrator held by its purchases field.
        return ((PurchasesPlugin) page.bridge.getPlugin("Purchases").getInstance()).purchases.orchestrator;
    }

    private static JSONObject call(Page page, String method, JSONObject options) throws Exception {
        return page.call("Purchases", method, options);
    }

    /**
     * type takes the store's own strings ("inapp" or "subs"), not the NON_SUBSCRIPTION style names
     * that getProducts returns.
     */
    private static JSONObject buy(Page page, String productId, String type) throws Exception {
        return call(page, "purchaseStoreProduct", new JSONObject().put("product", new JSONObject().put("identifier", productId).put("productType", type)));
    }

    /**
     * The callback joins the sorted product ids of every purchase, each followed by a comma, so
     * one monthly purchase gives "monthly,", which splits to [monthly]. No purchases gives "" and
     * therefore [""]. If the error callback runs instead, found[0] stays null and the split
     * throws.
     */
    private static List<String> owned(PurchasesState state) {
        String[] found = new String[1];
        state.billing.queryPurchases("", purchases -> {
            found[0] = purchases.values().stream().flatMap(p -> p.productIds.stream()).sorted().reduce("", (a, b) -> a + b + ",");
            return kotlin.Unit.INSTANCE;
        }, error -> kotlin.Unit.INSTANCE);
        // Idling the main looper runs the queued callback before found[0] is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return Arrays.asList(found[0].split(","));
    }

    @Test
    public void configureConnectsAndReconnectsWithBackoff() throws Exception {
        Page page = configured();
        p8.BillingWrapper billing = (p8.BillingWrapper) state(page).billing;
        assertTrue(billing.isConnected());
        // Simulates the service dropping the connection.
        billing.onBillingServiceDisconnected();
        page.run(20);
        // 20 ms later a retry is pending and the delay field already reads 2000. By 1120 ms
        // nothing is pending and it reads 1000 again, so the first retry fired before 2000 ms and
        // the reconnect reset the delay.
        assertTrue(billing.reconnectScheduled);
        assertEquals(2000L, billing.reconnectDelay);
        page.run(1100);
        assertFalse(billing.reconnectScheduled);
        assertEquals(1000L, billing.reconnectDelay);
    }

    @Test
    public void productsComeSubscriptionsFirstWithPricesAndPeriods() throws Exception {
        Page page = configured();
        // The request names coins before monthly, yet monthly comes back first, so results are
        // ordered by type rather than by request order.
        JSONArray products = call(page, "getProducts", new JSONObject().put("productIdentifiers", new JSONArray().put("coins").put("monthly")))
                .getJSONObject("data").getJSONArray("products");
        assertEquals("monthly", products.getJSONObject(0).getString("identifier"));
        assertEquals("P1M", products.getJSONObject(0).getString("subscriptionPeriod"));
        assertEquals(4.99, products.getJSONObject(0).getDouble("price"), 0);
        assertEquals("$0.99", products.getJSONObject(1).getString("priceString"));
        // Filtering by NON_SUBSCRIPTION drops monthly even though it was requested, leaving only
        // coins.
        JSONArray inApp = call(page, "getProducts", new JSONObject().put("productIdentifiers", new JSONArray().put("coins").put("monthly")).put("type", "NON_SUBSCRIPTION"))
                .getJSONObject("data").getJSONArray("products");
        assertEquals(1, inApp.length());
        assertEquals("NON_SUBSCRIPTION", inApp.getJSONObject(0).getString("productType"));
    }

    @Test
    public void offeringsAndTheOfferingOfAPlacement() throws Exception {
        Page page = configured();
        // Two offerings with default as current. The promo package "gone" points at "unsold",
        // which is not in the catalog. Placements send onboarding to promo, hidden explicitly to
        // null, and anything else to the fallback default.
        state(page).backend.setOfferings(new JSONObject("{\"current_offering_id\":\"default\",\"offerings\":["
                + "{\"identifier\":\"default\",\"description\":\"Standard\",\"packages\":[{\"identifier\":\"$rc_monthly\",\"platform_product_identifier\":\"monthly\"}]},"
                + "{\"identifier\":\"promo\",\"description\":\"Promo\",\"packages\":[{\"identifier\":\"$rc_coins\",\"platform_product_identifier\":\"coins\"},"
                + "{\"identifier\":\"gone\",\"platform_product_identifier\":\"unsold\"}]}],"
                + "\"placements\":{\"fallback_offering_id\":\"default\",\"offering_ids_by_placement\":{\"onboarding\":\"promo\",\"hidden\":null}}}"));
        JSONObject offerings = call(page, "getOfferings", new JSONObject()).getJSONObject("data");
        assertEquals("default", offerings.getJSONObject("current").getString("identifier"));
        // promo lists two packages, but only one survives because the product of the other could
        // not be found.
        assertEquals(1, offerings.getJSONObject("all").getJSONObject("promo").getJSONArray("availablePackages").length());
        assertEquals("[\"default\",\"promo\"]", offerings.getJSONArray("prefetchIds").toString());

        JSONObject onboarding = call(page, "getCurrentOfferingForPlacement", new JSONObject().put("placementIdentifier", "onboarding")).getJSONObject("data");
        assertEquals("promo", onboarding.getString("identifier"));
        // Packages fetched through a placement carry that placement id in their presented offering
        // context.
        assertEquals("onboarding", onboarding.getJSONArray("availablePackages").getJSONObject(0).getJSONObject("presentedOfferingContext").getString("placementIdentifier"));
        // An unmapped placement falls back to fallback_offering_id.
        assertEquals("default", call(page, "getCurrentOfferingForPlacement", new JSONObject().put("placementIdentifier", "other")).getJSONObject("data").getString("identifier"));
        // An explicit null mapping yields an empty offering instead of the fallback.
        assertFalse(call(page, "getCurrentOfferingForPlacement", new JSONObject().put("placementIdentifier", "hidden")).getJSONObject("data").has("identifier"));
    }

    @Test
    public void purchasesCancelFailSucceedAndChangeProducts() throws Exception {
        Page page = configured();
        // paid is still false here, so the store cancels and the error data reports userCancelled.
        JSONObject cancelled = buy(page, "coins", "inapp").getJSONObject("error").getJSONObject("data");
        assertTrue(cancelled.getBoolean("userCancelled"));
        BillingClient.paid = true;
        // Buying a product that is not in the catalog fails with code "5".
        assertEquals("5", buy(page, "unsold", "inapp").getJSONObject("error").getString("code"));

        JSONObject coins = buy(page, "coins", "inapp").getJSONObject("data");
        assertEquals("coins", coins.getJSONObject("transaction").getString("productIdentifier"));
        assertTrue(coins.getJSONObject("transaction").getString("transactionIdentifier").startsWith("GPA."));
        assertEquals("[\"coins\"]", coins.getJSONObject("customerInfo").getJSONArray("allPurchasedProductIdentifiers").toString());
        buy(page, "monthly", "subs");
        // coins, bought just before, no longer shows in the query, and the subscription is left as
        // the only purchase.
        assertEquals(Arrays.asList("monthly"), owned(state(page)));
        // The remaining subscription purchase has been acknowledged.
        assertTrue(BillingClient.owned.values().iterator().next().acknowledged);

        // Product change: prorationMode 1 replaces monthly with yearly, so the owned list
        // afterwards holds only yearly.
        JSONObject change = new JSONObject().put("product", new JSONObject().put("identifier", "yearly").put("productType", "subs"))
                .put("googleProductChangeInfo", new JSONObject().put("oldProductIdentifier", "monthly").put("prorationMode", 1));
        assertTrue(call(page, "purchaseStoreProduct", change).getBoolean("success"));
        assertEquals(Arrays.asList("yearly"), owned(state(page)));
        // put mutates change itself, swapping in change info without a proration mode. monthly was
        // already replaced, so the call fails with the message below.
        JSONObject notOwned = call(page, "purchaseStoreProduct", change.put("googleProductChangeInfo", new JSONObject().put("oldProductIdentifier", "monthly")));
        assertEquals("There is no existing purchase for the old product monthly.", notOwned.getJSONObject("error").getJSONObject("data").getString("underlyingErrorMessage"));
        // At least one purchase above pushed a customerInfoUpdated event to the page.
        assertTrue(page.eventNames().contains("customerInfoUpdated"));
    }

    @Test
    public void syncTracksItsDiagnosticsEvent() throws Exception {
        Page page = configured();
        assertTrue(call(page, "syncPurchases", new JSONObject()).getJSONObject("data").has("customerInfo"));
        // The first diagnostics entry recorded by the billing wrapper describes the sync. On
        // success it has no error_code but does carry a response time.
        kotlin.Pair<v7.DiagnosticsEntry, java.util.Map<String, Object>> event = ((p8.BillingWrapper) state(page).billing).diagnostics.recorded().get(0);
        assertEquals(v7.DiagnosticsEntry.SYNC_PURCHASES_RESULT, event.getFirst());
        assertNull(event.getSecond().get("error_code"));
        assertNotNull(event.getSecond().get("response_time_millis"));
    }

    @Test
    public void customerInfoComesFromTheCacheTheBackendOrOffline() throws Exception {
        Page page = configured();
        PurchasesState state = state(page);
        // Maps monthly to the "pro" entitlement on the backend and caches that mapping locally, so
        // customer info can later be computed without the backend.
        state.backend.getProductEntitlements().put("monthly", Arrays.asList("pro"));
        state.cacheProductEntitlementMapping();
        BillingClient.paid = true;
        buy(page, "monthly", "subs");
        // With the backend unreachable, the fresh cached customer info still lists monthly.
        state.backend.setReachable(false);
        assertEquals("[\"monthly\"]", call(page, "getCustomerInfo", new JSONObject()).getJSONObject("data").getJSONArray("activeSubscriptions").toString());

        PurchasesCache cache = (PurchasesCache) state.identityManager.getCache();
        String user = state.identityManager.getCurrentAppUserID();
        // A last-updated time of 0 makes the cached info stale. With the backend still down, the
        // answer is built offline from the owned purchase and the cached mapping, giving "pro"
        // active through monthly.
        cache.preferences.edit().putLong(cache.lastUpdatedKey(user), 0L).apply();
        JSONObject offline = call(page, "getCustomerInfo", new JSONObject()).getJSONObject("data");
        assertEquals("monthly", offline.getJSONObject("entitlements").getJSONObject("active").getJSONObject("pro").getString("productIdentifier"));

        // Also removing the cached mapping leaves nothing to compute from, so getCustomerInfo
        // fails with code "10".
        cache.preferences.edit().putLong(cache.lastUpdatedKey(user), 0L).remove(cache.getProductEntitlementMappingCacheKey()).apply();
        assertEquals("10", call(page, "getCustomerInfo", new JSONObject()).getJSONObject("error").getString("code"));
    }

    @Test
    public void logInIsSingleFlightAndKeepsItsTokens() throws Exception {
        Page page = configured();
        String first;
        String second;
        // The backend answers only after both calls are in, so the second joins the first.
        synchronized (state(page).backend) {
            // post returns a call id without waiting, so both logIn calls are in flight together.
            first = page.post("Purchases", "logIn", new JSONObject().put("appUserID", "alice"));
            second = page.post("Purchases", "logIn", new JSONObject().put("appUserID", "alice"));
            // Running while the lock is held lets both calls reach the backend before it can
            // answer.
            page.run(100);
        }
        JSONObject login = page.await(first, 5000).getJSONObject("data");
        assertEquals("alice", login.getJSONObject("customerInfo").getString("originalAppUserId"));
        assertTrue(login.getBoolean("created"));
        // Both callers get created true. A separate second request would have found alice already
        // existing.
        assertTrue(page.await(second, 5000).getJSONObject("data").getBoolean("created"));
        IamTokenStore store = (IamTokenStore) state(page).identityManager.featureGate;
        String access = store.get("RC-access-alice");
        // A repeat logIn for alice reports created false and stores a new access token in place of
        // the old one.
        assertFalse(call(page, "logIn", new JSONObject().put("appUserID", "alice")).getJSONObject("data").getBoolean("created"));
        assertNotNull(store.get("RC-access-alice"));
        assertFalse(access.equals(store.get("RC-access-alice")));
        page.run(50);

        // A second configured page on the same app still finds alice's token, so tokens outlive
        // the Page that created them.
        Page again = configured();
        again.run(100);
        IamTokenStore tokens = (IamTokenStore) state(again).identityManager.featureGate;
        assertNotNull(tokens.get("RC-access-alice"));
    }

    @Test
    public void storefrontIsCached() throws Exception {
        Page page = configured();
        // The storefront's country comes from the default locale on the first call. After
        // switching to France it stays US, so the first answer is cached. The locale is JVM-wide
        // and is reset in finally.
        Locale.setDefault(Locale.US);
        assertEquals("US", call(page, "getStorefront", new JSONObject()).getJSONObject("data").getString("countryCode"));
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("US", call(page, "getStorefront", new JSONObject()).getJSONObject("data").getString("countryCode"));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void canMakePayments() throws Exception {
        Page page = configured();
        assertTrue(call(page, "canMakePayments", new JSONObject().put("features", new JSONArray().put("subscriptions")))
                .getJSONObject("data").getBoolean("canMakePayments"));
    }

    @Test
    public void amazonReceiptsBecomeFulfilledTransactionsAndSlowRequestsTimeOut() throws Exception {
        // The Amazon catalog and its paid and responding switches are static, so all three are
        // reset in finally.
        PurchasingService.catalog.put("gems", new PurchasingService.Product("gems", ProductType.CONSUMABLE, "Gems", "$1.99"));
        try {
            Page page = new Page();
            // Selects the Amazon store. Unlike configured(), the page is not run afterwards.
            call(page, "configure", new JSONObject().put("apiKey", "amzn_test").put("useAmazon", true));
            JSONArray products = call(page, "getProducts", new JSONObject().put("productIdentifiers", new JSONArray().put("gems")).put("type", "NON_SUBSCRIPTION"))
                    .getJSONObject("data").getJSONArray("products");
            assertEquals("$1.99", products.getJSONObject(0).getString("priceString"));
            assertEquals("US", call(page, "getStorefront", new JSONObject()).getJSONObject("data").getString("countryCode"));

            PurchasingService.paid = true;
            JSONObject transaction = buy(page, "gems", "inapp").getJSONObject("data").getJSONObject("transaction");
            // On Amazon, the purchase token and the transaction identifier are the same value.
            assertEquals(transaction.getString("purchaseToken"), transaction.getString("transactionIdentifier"));
            // The consumable is reported back to the store as fulfilled.
            assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillmentOf(transaction.getString("purchaseToken")));

            PurchasingService.responding = false;
            // With the store not answering, the call waits up to 12 s, longer than the plugin's
            // product request takes to time out, so an error naming the requested SKUs comes back
            // instead of no answer.
            JSONObject timedOut = page.call("Purchases", "getProducts", new JSONObject().put("productIdentifiers", new JSONArray().put("gems")), 12_000);
            assertTrue(timedOut.getJSONObject("error").getJSONObject("data").getString("underlyingErrorMessage")
                    .startsWith("Timeout error trying to get Amazon product data for SKUs: [gems]."));
        } finally {
            PurchasingService.catalog.clear();
            PurchasingService.paid = false;
            PurchasingService.responding = true;
        }
    }

    @Test
    public void blockStoreRecoversThePreviousAnonymousUser() throws Exception {
        Page first = configured();
        BillingClient.paid = true;
        // The purchase belongs to the anonymous user that configure created.
        buy(first, "monthly", "subs");
        first.run(100);
        // Clearing this preferences file for the key drops the locally stored identity, as a
        // reinstall would.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("purchases.goog_test", 0).edit().clear().commit();

        Page reinstalled = configured();
        PurchasesState state = state(reinstalled);
        String user = state.identityManager.getCurrentAppUserID();
        // Polls for up to 200 rounds of 10 ms until the backend shows an active subscription for
        // the recovered user.
        for (int i = 0; i < 200 && state.backend.getCustomerInfo(user).getActiveSubscriptions().isEmpty(); i++) {
            reinstalled.run(10);
        }
        assertEquals("[\"monthly\"]", call(reinstalled, "getCustomerInfo", new JSONObject()).getJSONObject("data").getJSONArray("activeSubscriptions").toString());
    }

    @Test
    public void subscriberAttributesMigrateSyncAndCarryDeviceIdentifiers() throws Exception {
        android.content.SharedPreferences preferences = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("purchases.goog_test", 0);
        String base = "com.revenuecat.purchases.goog_test.subscriberAttributes";
        // An entry in the per-user key format for user "olduser"; configure is expected to move it
        // into the attribute store and delete the key.
        preferences.edit().putString(base + ".olduser", "{\"attributes\":{\"$email\":{\"value\":\"a@b.c\",\"set_time\":1,\"is_synced\":true}}}").commit();
        Page page = configured();
        PurchasesState state = state(page);
        assertFalse(preferences.contains(base + ".olduser"));
        assertEquals("a@b.c", ((JSONObject) state.attributes.store.getAllAttributes().get("olduser").get("$email")).getString("value"));

        String user = state.identityManager.getCurrentAppUserID();
        // The backend keeps $email and the custom "plan" but drops the unknown "$bogus". Locally,
        // $bogus is still marked synced, so it is not sent again.
        call(page, "setAttributes", new JSONObject().put("attributes", new JSONObject().put("$email", "x@y.z").put("$bogus", "1").put("plan", "gold")));
        JSONObject kept = state.backend.getSubscriberAttributes(user);
        assertEquals("x@y.z", kept.getString("$email"));
        assertEquals("gold", kept.getString("plan"));
        assertFalse(kept.has("$bogus"));
        assertTrue(((JSONObject) state.attributes.store.getAllAttributes().get(user).get("$bogus")).getBoolean("is_synced"));

        // While the backend is unreachable, the new plan value stays unsynced.
        state.backend.setReachable(false);
        call(page, "setAttributes", new JSONObject().put("attributes", new JSONObject().put("plan", "silver")));
        assertFalse(((JSONObject) state.attributes.store.getAllAttributes().get(user).get("plan")).getBoolean("is_synced"));
        state.backend.setReachable(true);

        // Collecting device identifiers also syncs pending attributes: the backend receives
        // $gpsAdId along with the pending plan "silver", and nothing is left pending.
        call(page, "collectDeviceIdentifiers", new JSONObject());
        kept = state.backend.getSubscriberAttributes(user);
        assertTrue(kept.has("$gpsAdId"));
        assertEquals("silver", kept.getString("plan"));
        assertEquals(0, state.deviceIdentifiers.pendingCounter.count);
    }

    /**
     * Takes alternating key and item-JSON strings, so topic("a", "{}") gives {"items":{"a":{}}}.
     * An odd count of arguments throws on the missing item.
     */
    private static JSONObject topic(String... keyAndItem) throws Exception {
        JSONObject items = new JSONObject();
        for (int i = 0; i < keyAndItem.length; i += 2) {
            items.put(keyAndItem[i], new JSONObject(keyAndItem[i + 1]));
        }
        return new JSONObject().put("items", items);
    }

    @Test
    public void remoteConfigWarmsItsCachesAtStart() throws Exception {
        purchases.networking.Backend server = purchases.BackendClient.server;
        // Payloads are JSON text inside a JSON string, hence the double escaping. Here the app
        // item decodes to a theme of "dark".
        server.publishTopic("ui_config", topic("app", "{\"payload\":\"{\\\"theme\\\":\\\"dark\\\"}\"}", "localizations", "{\"payload\":\"{}\"}"));
        server.publishTopic("subscriber_dimensions", topic("default", "{\"payload\":\"{\\\"dimensions\\\":{\\\"country\\\":\\\"US\\\"},\\\"as_of\\\":1000}\"}"));
        // c1 has valid JSON and a blob, c2 has a payload that is not JSON, and c3 is disabled. The
        // expected log counts 1 of 2 prefetch checkpoints.
        server.publishTopic("checkpoint_rules", topic("c1", "{\"payload\":\"{\\\"rule\\\":1}\",\"blob\":\"rules.bin\"}",
                "c2", "{\"payload\":\"not json\"}", "c3", "{\"enabled\":false,\"payload\":\"{}\"}"));
        server.publishTopic("audiences", topic("default", "{\"payload\":\"-\",\"blob\":\"audiences.json\"}"));
        server.getBlobs().put("rules.bin", new byte[] {1});
        server.getBlobs().put("audiences.json", "{\"new\":1,\"loyal\":2}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // A copy-on-write list, because messages may be appended from other threads while the wait
        // loop streams over them.
        java.util.List<String> logs = new java.util.concurrent.CopyOnWriteArrayList<>();
        purchases.Logger recording = purchases.logging.LogRegistry.logger;
        purchases.LogLevel level = purchases.logging.LogConfig.level;
        // Verbose level lets the "Warmed" messages reach the logger. Both the old logger and the
        // old level are restored in finally.
        purchases.logging.LogConfig.level = purchases.LogLevel.VERBOSE;
        purchases.logging.LogRegistry.logger = new purchases.Logger() {
            public void verbose(String tag, String message) { logs.add(message); }
            public void debug(String tag, String message) {}
            public void info(String tag, String message) {}
            public void warn(String tag, String message) {}
            public void error(String message, Throwable error) {}
            public void log(String tag, String message) { logs.add(message); }
        };
        try {
            Page page = configured();
            remoteconfig.RemoteConfigClient config = state(page).remoteConfig;
            // Waits for up to 300 rounds of 10 ms for three "Warmed" messages, one for each cache
            // checked below.
            for (int i = 0; i < 300 && logs.stream().filter(m -> m.startsWith("Warmed")).count() < 3; i++) {
                page.run(10);
            }
            assertEquals(4, config.getGeneration().get());
            // Date.toString depends on the default time zone, so the expected text is built the
            // same way rather than written out.
            assertTrue(logs.toString(), logs.contains("Warmed subscriber dimensions cache: 1 dimension(s) as of " + new java.util.Date(1000) + "."));
            assertTrue(logs.toString(), logs.contains("Warmed checkpoint rules cache: 1 of 2 prefetch checkpoint(s)."));
            assertTrue(logs.toString(), logs.contains("Warmed audiences cache: 2 audience(s)."));
            // The rules blob is written under remote_config in the app's cache directory.
            assertTrue(new java.io.File(page.activity.getCacheDir(), "remote_config/rules.bin").exists());
            app.uiconfig.UiConfigResolver resolver = (app.uiconfig.UiConfigResolver) config.listeners.get(0);
            // getUiConfig$blackboard is a suspend function, so runBlocking supplies the
            // continuation and waits for the result.
            purchases.UiConfig ui = (purchases.UiConfig) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> resolver.getUiConfig$blackboard(continuation));
            assertEquals("dark", ui.getApp().getString("theme"));
        } finally {
            purchases.logging.LogRegistry.logger = recording;
            purchases.logging.LogConfig.level = level;
        }
    }

    @Test
    public void webPurchaseRedemption() throws Exception {
        Page page = configured();
        PurchasesState state = state(page);
        // Token t1 redeems the coins product, which grants the "gold" entitlement.
        state.backend.getWebPurchases().put("t1", "coins");
        state.backend.getProductEntitlements().put("coins", Arrays.asList("gold"));
        JSONObject link = new JSONObject().put("urlString", "app://redeem_web_purchase?redemption_token=t1");
        JSONObject redeemed = call(page, "redeemWebPurchase", link).getJSONObject("data");
        assertEquals("SUCCESS", redeemed.getString("result"));
        assertTrue(redeemed.getJSONObject("customerInfo").getJSONObject("entitlements").getJSONObject("active").has("gold"));
        call(page, "logIn", new JSONObject().put("appUserID", "bob"));
        // Once bob is logged in, the same token is reported as belonging to the user who redeemed
        // it first.
        assertEquals("PURCHASE_BELONGS_TO_OTHER_USER", call(page, "redeemWebPurchase", link).getJSONObject("data").getString("result"));
        // An unknown token is reported as invalid, not as a failed call.
        assertEquals("INVALID_TOKEN", call(page, "redeemWebPurchase", new JSONObject().put("urlString", "app://redeem_web_purchase?redemption_token=t2")).getJSONObject("data").getString("result"));
        // A URL that is not a redemption link makes the call fail outright.
        assertFalse(call(page, "redeemWebPurchase", new JSONObject().put("urlString", "https://example.com/")).getBoolean("success"));
    }
}
