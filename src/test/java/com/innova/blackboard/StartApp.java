/*
 * Stocks static store catalogs and the shared backend server from a JSON file, then builds the
 * Page, so the launched app already sees the filled products and backend. It checks that the
 * bridge WebView is a direct child of the activity's content view, then replays plugin calls one
 * at a time. Each call's events are read from the page's growing event list, starting at the size
 * recorded before that call.
 */
package com.innova.blackboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.purchases.PurchasesUtils;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.BillingClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: fills the store and backend stand-ins from -Dstore=file.json, launches MainActivity
 * under Robolectric, then makes the calls of -Dcalls=file (one "Plugin.method {json}" a line) in
 * order as the page would. After each call settles it prints the events emitted since the
 * previous one and the call's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // An empty or unset store property skips stocking, leaving the catalogs as they were.
        String store = System.getProperty("store", "");
        if (!store.isEmpty()) {
            stock(new JSONObject(new String(Files.readAllBytes(Paths.get(store)), StandardCharsets.UTF_8)));
        }
        Page page = new Page();
        assertNotNull(page.bridge);
        // The WebView's parent must be the very view with id android.R.id.content, not merely one
        // of its ancestors.
        assertSame(page.activity.getWindow().getDecorView().findViewById(android.R.id.content), page.bridge.getWebView().getParent());
        System.out.println("MainActivity started: bridge with WebView, plugins " + page.bridge.getPlugins().keySet());

        String calls = System.getProperty("calls", "");
        if (calls.isEmpty()) {
            return;
        }
        // Per-call wait in milliseconds, default 30000; a non-numeric value makes parseLong throw
        // before any call is sent.
        long timeout = Long.parseLong(System.getProperty("timeout", "30000"));
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The first space splits the call from its options: Store.buy {"id":"p1"} gives call
            // Store.buy and options {"id":"p1"}, while a line without a space gets empty options
            // {}.
            int space = line.indexOf(' ');
            String call = space < 0 ? line : line.substring(0, space);
            JSONObject options = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
            // The first dot splits plugin from method, so Store.a.b calls method a.b on plugin
            // Store; a call with no dot makes substring(0, -1) throw.
            int dot = call.indexOf('.');
            System.out.println("call " + line);
            // Only events appended after this index are printed, so each call lists just the
            // events that arrived while it ran.
            int seen = page.events.size();
            JSONObject answer = page.call(call.substring(0, dot), call.substring(dot + 1), options, timeout);
            for (JSONObject event : page.events.subList(seen, page.events.size())) {
                System.out.println("event " + event.optString("eventName") + " " + event.opt("data"));
            }
            // A null answer means the call did not settle within the timeout.
            System.out.println(answer == null ? "no answer within " + timeout + " ms" : "answer " + answer.toString(2));
        }
    }

    /** Fills the Play and Amazon stores' products and the backend's dashboard from the store file. */
    private static void stock(JSONObject store) throws JSONException {
        JSONArray play = store.optJSONArray("play");
        for (int i = 0; play != null && i < play.length(); i++) {
            JSONObject p = play.getJSONObject(i);
            // period and basePlan are optional and become null when absent; every other field is
            // required, and a missing one throws JSONException.
            BillingClient.catalog.add(new ProductDetails(p.getString("id"), p.getString("type"), p.getString("title"), p.getString("description"),
                    p.getLong("priceMicros"), p.getString("currency"), p.optString("period", null), p.optString("basePlan", null)));
        }
        JSONArray amazon = store.optJSONArray("amazon");
        for (int i = 0; amazon != null && i < amazon.length(); i++) {
            JSONObject p = amazon.getJSONObject(i);
            // Products are keyed by sku, so a repeated sku replaces the earlier entry; type must
            // name a ProductType constant exactly or valueOf throws.
            PurchasingService.catalog.put(p.getString("sku"),
                    new PurchasingService.Product(p.getString("sku"), ProductType.valueOf(p.getString("type")), p.getString("title"), p.getString("price")));
        }
        JSONObject backend = store.optJSONObject("backend");
        if (backend == null) {
            return;
        }
        purchases.BackendClient server = purchases.BackendClient.server;
        if (backend.has("offerings")) {
            server.setOfferings(backend.getJSONObject("offerings"));
        }
        JSONObject entitlements = backend.optJSONObject("productEntitlements");
        if (entitlements != null) {
            for (Iterator<String> ids = entitlements.keys(); ids.hasNext(); ) {
                String id = ids.next();
                // Each product id maps to its entitlement list converted from the JSON array,
                // replacing any list the server already held for that id.
                server.getProductEntitlements().put(id, PurchasesUtils.Companion.jsonArrayToList(entitlements.getJSONArray(id), null));
            }
        }
        JSONObject web = backend.optJSONObject("webPurchases");
        if (web != null) {
            for (Iterator<String> tokens = web.keys(); tokens.hasNext(); ) {
                String token = tokens.next();
                server.getWebPurchases().put(token, web.getString(token));
            }
        }
    }
}
