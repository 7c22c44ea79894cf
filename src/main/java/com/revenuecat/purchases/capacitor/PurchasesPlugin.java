/*
 * Bridges the page's purchase calls to the native purchases state. Each plugin method reads its
 * arguments from the call and hands them to the state or a helper with success and failure
 * callbacks, which resolve or reject the call. configure must run first: it builds the cache,
 * identity, billing, backend hooks and listeners, then stores the result in purchases. Every other
 * plugin method passes through state() or withOfferings, which reject with code 23 while purchases
 * is null. Results reach the page as JSON built from maps by toJs. Failures go through reject,
 * which adds the error's code, messages and whether the user cancelled. onCustomerInfoUpdated and
 * onLog push updates to the page as the customerInfoUpdated and log events.
 */
package com.revenuecat.purchases.capacitor;

import android.content.Context;
import app.bridge.CallbackAdapter;
import app.iam.sync.SyncAction;
import app.nativead.NativeAdFunction;
import app.purchases.PurchasesUtils;
import app.purchases.handlers.PurchasesActionHandler;
import app.util2.AppHelpers;
import cache.PurchasesCache;
import callbacks.DataHolder;
import callbacks.ResultHolder;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.PluginRestarter;
import com.getcapacitor.SignalGenerator;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.internal.ads.nb_2;
import com.google.android.gms.internal.ads.PurchasesResultListener;
import diagnostics.DiagnosticsReporter;
import iam.IamTokenStore;
import identity.UserIdentityManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import kotlin.Pair;
import kotlin.Unit;
import models.InAppPurchasingData;
import models.PurchasingData;
import models.StoreTransaction;
import models.SubscriptionPurchasingData;
import org.json.JSONException;
import org.json.JSONObject;
import purchases.AppConfig;
import purchases.BackendClient;
import purchases.CustomerInfo;
import purchases.LoginResult;
import purchases.Offering;
import purchases.Offerings;
import purchases.Purchases;
import purchases.PurchaseParams;
import purchases.PurchasesError;
import purchases.PurchasesState;
import purchases.ReceiveCallback;
import purchases.Store;
import purchases.StoreProduct;
import purchases.StoreProductType;
import purchases.calculation.OfflineCustomerInfoCalculator;
import purchases.common.DangerousSettings;
import purchases.common.PurchasedProductsFetcher;
import purchases.iam.IamConfig;
import purchases.offline.OfflineCustomerInfoManager;
import purchases.PendingCanMakePayments;

/** The page's purchases: configure, products, offerings, purchases, customer info and the rest. */
@CapacitorPlugin(name = "Purchases")
public class PurchasesPlugin extends Plugin {
    /**
     * Stays null until configure assigns it; state() checks it, so calls made before configure are
     * rejected rather than run.
     */
    public Purchases purchases;

    /** Resolves [call] with [map] as its data. */
    public void resolveWithMap(PluginCall call, Map<String, ?> map) {
        call.resolve(toJs(map));
    }

    /** The customer info listener: the page hears each update. */
    public static Unit onCustomerInfoUpdated(PurchasesPlugin plugin, Map<String, ?> customerInfo) {
        plugin.notifyListeners("customerInfoUpdated", toJs(customerInfo));
        return Unit.INSTANCE;
    }

    /** The log handler: the page hears each line, with its level in [log]. */
    public static Unit onLog(PurchasesPlugin plugin, JSONObject log, String message) {
        // A log without logLevel is reported as DEBUG. Map.of rejects null values, so a null
        // message throws NullPointerException here.
        JSObject data = toJs(Map.of("logLevel", log.optString("logLevel", "DEBUG"), "message", message));
        plugin.notifyListeners("log", data);
        return Unit.INSTANCE;
    }

    static JSObject toJs(Map<String, ?> map) {
        // A checked JSONException from the conversion is rethrown unchecked, so callers such as
        // resolveWithMap and the listeners need no throws clause.
        try {
            return JSObject.fromJSONObject(new JSONObject(map));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns Unit so it can serve directly as the body of the error lambdas handed to Kotlin
     * callbacks.
     */
    private static Unit reject(PluginCall call, PurchasesError error, boolean userCancelled) {
        // A LinkedHashMap accepts a null underlyingErrorMessage, which Map.of would reject, and
        // keeps these keys in insertion order.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", error.code.getCode());
        data.put("message", error.message);
        data.put("underlyingErrorMessage", error.underlyingErrorMessage);
        data.put("userCancelled", userCancelled);
        // The numeric code appears twice: as the rejection's string code (code 7 becomes "7") and
        // inside data with the messages and userCancelled; no exception is attached.
        call.reject(error.message, String.valueOf(error.code.getCode()), null, toJs(data));
        return Unit.INSTANCE;
    }

    private PurchasesState state(PluginCall call) {
        // The call is already settled when this returns null, so every caller must return at once
        // on null.
        if (purchases == null) {
            call.reject("Purchases must be configured first", "23");
            return null;
        }
        return purchases.orchestrator;
    }

    /** Sets purchases up for the app's API key, for the given user or an anonymous one. */
    @PluginMethod
    public void configure(PluginCall call) {
        String apiKey = call.getString("apiKey");
        // The library finishes transactions unless the page passes purchasesAreCompletedBy as
        // MY_APP; a missing value defaults to REVENUECAT, which makes finishTransactions true.
        boolean finishTransactions = !"MY_APP".equals(call.getString("purchasesAreCompletedBy", "REVENUECAT"));
        Context context = getContext();
        boolean amazon = call.getBoolean("useAmazon", false);
        // Only the store, chosen by useAmazon (default false, meaning the Play Store), and
        // finishTransactions come from the call; the other AppConfig arguments are fixed.
        AppConfig config = new AppConfig(amazon ? Store.AMAZON : Store.PLAY_STORE, true, true, new DangerousSettings(true, false), null, null, finishTransactions);
        // Preferences are named per API key, so apiKey "abc" gives "purchases.abc" and each key
        // keeps its own cache; the same name is passed to state.start below.
        PurchasesCache cache = new PurchasesCache(context.getSharedPreferences("purchases." + apiKey, Context.MODE_PRIVATE), apiKey, config);
        UserIdentityManager identity = new UserIdentityManager(cache, new IamTokenStore());
        String appUserID = call.getString("appUserID");
        // switchUser runs only when the page gives an explicit id; otherwise identity stays as
        // UserIdentityManager set it up.
        if (appUserID != null) {
            identity.switchUser(appUserID);
        }
        BackendClient backend = BackendClient.server;
        v7.DiagnosticsTracker diagnostics = new v7.DiagnosticsTracker(config);
        // Billing follows the same store choice as config. The Play wrapper receives a
        // BillingClient constructor reference rather than a built client.
        r7.BillingAbstract billing = amazon ? new l7.AmazonBilling(context, 10_000L) : new p8.BillingWrapper(diagnostics, com.android.billingclient.api.BillingClient::new);
        // The state is created first, and its collaborators are then assigned field by field; all
        // of them are in place before state.start runs.
        PurchasesState state = new PurchasesState(config, billing, backend, identity);
        identity.login = new OfflineCustomerInfoManager(new IamConfig(true, Collections.emptyMap()), new nb_2(), backend,
                new PluginRestarter(Executors.newSingleThreadScheduledExecutor(), 0), config);
        state.syncHelper.diagnostics = new SignalGenerator(billing, identity, null, null, new DiagnosticsReporter(diagnostics));
        state.customerInfoCache = new SignalGenerator(identity, cache, billing, backend);
        state.offlineManager = new OfflineCustomerInfoManager(null,
                new OfflineCustomerInfoCalculator(new OfflineCustomerInfoCalculator.Source(cache, new PurchasedProductsFetcher(billing))),
                null, config, null, null, new LinkedHashMap<>());
        // Kind 8, bound to this plugin; the lambda below feeds it each customer info update as a
        // map from toMap.
        NativeAdFunction listener = new NativeAdFunction(8, this);
        state.customerInfoListener = info -> {
            listener.invoke(info.toMap());
            return Unit.INSTANCE;
        };
        state.attributes = new purchases.SubscriberAttributes(cache, apiKey, backend);
        // purchases is assigned before start, so any call that reaches state() after this line
        // sees the configured state.
        purchases = new Purchases(state);
        state.start(context, "purchases." + apiKey);
        // Resolves with no data as soon as start returns.
        call.resolve();
    }

    /** The store's products with the given ids: subscriptions first, then in-app products. */
    @PluginMethod
    public void getProducts(PluginCall call) throws JSONException {
        PurchasesState state = state(call);
        if (state == null) {
            return;
        }
        // A missing productIdentifiers gives an empty list, and a missing type gives a null
        // product type rather than a parse.
        List<String> ids = call.getArray("productIdentifiers", new JSArray()).toList();
        String type = call.getString("type");
        StoreProductType productType = type == null ? null : PurchasesUtils.Companion.parseProductType(type);
        AppHelpers.queryProductDetails(purchases, ids, productType, error -> reject(call, error, false), products -> {
            List<Object> found = new ArrayList<>();
            for (Object product : products) {
                // Products arrive untyped and are cast to StoreProduct; each becomes a map through
                // productToMap, and the page gets them under products.
                found.add(SyncAction.productToMap((StoreProduct) product));
            }
            resolveWithMap(call, Map.of("products", found));
            return Unit.INSTANCE;
        });
    }

    /**
     * Shared by the offerings methods: it runs then with the fetched offerings or rejects the call
     * with userCancelled false. Nothing runs when state() has already rejected.
     */
    private void withOfferings(PluginCall call, java.util.function.Consumer<Offerings> then) {
        PurchasesState state = state(call);
        if (state != null) {
            state.fetchOfferings(offerings -> {
                then.accept(offerings);
                return Unit.INSTANCE;
            }, error -> reject(call, error, false));
        }
    }

    /** The app's offerings: the current one and all of them by id. */
    @PluginMethod
    public void getOfferings(PluginCall call) {
        withOfferings(call, offerings -> {
            Map<String, Object> all = new LinkedHashMap<>();
            // The map is keyed by identifier, so two offerings with the same identifier leave only
            // the later one.
            for (Offering offering : offerings.all.values()) {
                all.put(offering.identifier, SyncAction.offeringToMap(offering));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("all", all);
            result.put("current", offerings.current == null ? null : SyncAction.offeringToMap(offerings.current));
            // prefetchIds holds the offering ids that collectOfferingIds gathers from these
            // offerings.
            result.put("prefetchIds", new ArrayList<Object>(app.plugin.PluginUtils.collectOfferingIds(offerings)));
            resolveWithMap(call, result);
        });
    }

    /** The offering that a placement shows. */
    @PluginMethod
    public void getCurrentOfferingForPlacement(PluginCall call) {
        String placementIdentifier = call.getString("placementIdentifier");
        withOfferings(call, offerings -> {
            // A null offering resolves with an empty object, so a placement without an offering is
            // still answered and never rejected.
            DataHolder holder = offering -> call.resolve(offering == null ? new JSObject() : toJs((Map<String, ?>) offering));
            // Handler kind 26 carries the placement id and holder, and it is run on the fetched
            // offerings; holder settles the call.
            new PurchasesActionHandler(26, placementIdentifier, holder).invoke(offerings);
        });
    }

    /** Buys a product; a product id in googleProductChangeInfo replaces that subscription. */
    @PluginMethod
    public void purchaseStoreProduct(PluginCall call) throws JSONException {
        PurchasesState state = state(call);
        if (state == null) {
            return;
        }
        // A missing product gives an empty object, which makes productId null.
        JSObject product = call.getObject("product", new JSObject());
        String productId = product.getString("identifier");
        // productType defaults to inapp. Only a type that parses to SUBS builds subscription
        // purchasing data; every other type is bought in-app.
        PurchasingData data = PurchasesUtils.Companion.parseProductType(product.optString("productType", "inapp")) == StoreProductType.SUBS
                ? new SubscriptionPurchasingData(productId, null, null, Collections.emptyList())
                : new InAppPurchasingData(productId);
        // The change info supplies the old product id, the personalized-price flag and the
        // replacement mode; a mode that parses to null is passed on as null.
        p7.ProductChange change = PurchasesUtils.Companion.parseProductChangeInfo(call);
        w8.PlayReplacementMode mode = PurchasesUtils.Companion.parseProrationMode(change.getReplacementMode());
        JSObject context = call.getObject("presentedOfferingContext");
        // The offering context is optional; when present it is converted to a map and parsed.
        purchases.OfferingContext offeringContext = context == null ? null : PurchasesUtils.Companion.parseOffering(json.JsonUtils.toMap(context, true));
        PurchaseParams params = new PurchaseParams(getActivity(), data, offeringContext, change.isPersonalizedPrice(),
                change.getOldProductIdentifier(), mode == null ? null : mode.getMode());
        AppHelpers.performPurchase(purchases, params, outcome -> {
            // A failure arrives as a pair of the error and the user-cancelled flag, and reject
            // copies the flag into userCancelled.
            Pair<PurchasesError, Boolean> failure = (Pair<PurchasesError, Boolean>) outcome;
            reject(call, failure.getFirst(), failure.getSecond());
        }, outcome -> {
            Pair<StoreTransaction, CustomerInfo> success = (Pair<StoreTransaction, CustomerInfo>) outcome;
            ResultHolder holder = payload -> resolveWithMap(call, (Map<String, ?>) payload);
            // Handler kind 27 holds the transaction and runs with the customer info map; holder
            // resolves the call with the payload it is given.
            new PurchasesActionHandler(27, holder, success.getFirst()).invoke(success.getSecond().toMap());
        });
    }

    /** Sends the user's store purchases to the backend and answers with the customer info. */
    @PluginMethod
    public void syncPurchases(PluginCall call) {
        PurchasesState state = state(call);
        if (state == null) {
            return;
        }
        // Success resolves with the customer info under customerInfo, and failure rejects. Handler
        // kind 8 runs on the state with this callback wrapped in a result listener.
        ReceiveCallback callback = new ReceiveCallback((CustomerInfo info) -> {
            resolveWithMap(call, Map.of("customerInfo", info.toMap()));
            return Unit.INSTANCE;
        }, error -> reject(call, error, false), 1);
        new PurchasesActionHandler(8, state, new PurchasesResultListener(0, null, callback)).invoke(null);
    }

    /** The user's customer info. */
    @PluginMethod
    public void getCustomerInfo(PluginCall call) {
        if (state(call) == null) {
            return;
        }
        // Success resolves with the customer info map itself, not nested under a key as
        // syncPurchases does.
        AppHelpers.setupPurchaseListener(purchases, error -> reject(call, error, false), info -> {
            resolveWithMap(call, info.toMap());
            return Unit.INSTANCE;
        });
    }

    /** Makes the given user the current one: answers with its customer info and whether it is new. */
    @PluginMethod
    public void logIn(PluginCall call) {
        PurchasesState state = state(call);
        if (state == null) {
            return;
        }
        // appUserID is passed through as is, even when null. The answer holds customerInfo and
        // created.
        state.logIn(call.getString("appUserID"), new LoginResult((info, created) -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("customerInfo", info.toMap());
            result.put("created", created);
            resolveWithMap(call, result);
            return Unit.INSTANCE;
        }), error -> reject(call, error, false));
    }

    /** Whether the store can take payments, with each of the given features. */
    @PluginMethod
    public void canMakePayments(PluginCall call) throws JSONException {
        PurchasesState state = state(call);
        if (state == null) {
            return;
        }
        List<String> features = call.getArray("features", new JSArray()).toList();
        CallbackAdapter answer = new CallbackAdapter(0, new PendingCanMakePayments(call, this));
        // Only the Play wrapper checks the features; any other billing, such as the Amazon billing
        // from configure, answers true at once.
        if (!(state.billing instanceof p8.BillingWrapper)) {
            answer.onCanMakePayments(true);
            return;
        }
        ((p8.BillingWrapper) state.billing).canMakePayments(features, canMakePayments -> {
            answer.onCanMakePayments(canMakePayments);
            return Unit.INSTANCE;
        });
    }

    /** Sets subscriber attributes of the current user (a null value unsets one) and sends them. */
    @PluginMethod
    public void setAttributes(PluginCall call) throws JSONException {
        PurchasesState state = state(call);
        if (state == null) {
            return;
        }
        JSObject attributes = call.getObject("attributes", new JSObject());
        Map<String, String> values = new LinkedHashMap<>();
        for (java.util.Iterator<String> keys = attributes.keys(); keys.hasNext();) {
            String key = keys.next();
            // A JSON null becomes a Java null, so that attribute is unset; LinkedHashMap is used
            // because it allows null values.
            values.put(key, attributes.isNull(key) ? null : attributes.getString(key));
        }
        // Resolves with no data once the state calls back.
        state.setAttributes(values, () -> {
            call.resolve();
            return Unit.INSTANCE;
        });
    }

    /** Sends the device's identifiers as attributes of the current user. */
    @PluginMethod
    public void collectDeviceIdentifiers(PluginCall call) {
        PurchasesState state = state(call);
        if (state != null) {
            state.collectDeviceIdentifiers(getContext(), () -> {
                call.resolve();
                return Unit.INSTANCE;
            });
        }
    }

    /** The store's country, cached after the first answer. */
    @PluginMethod
    public void getStorefront(PluginCall call) {
        if (state(call) == null) {
            return;
        }
        AppHelpers.restoreSession(purchases, error -> reject(call, error, false), countryCode -> {
            // Map.of rejects null values, so a null countryCode throws here instead of resolving.
            resolveWithMap(call, Map.of("countryCode", countryCode));
            return Unit.INSTANCE;
        });
    }

    /** Claims the web purchase of a redemption link for the current user. */
    @PluginMethod
    public void redeemWebPurchase(PluginCall call) {
        PurchasesState state = state(call);
        if (state == null) {
            return;
        }
        d4.WebPurchaseRedemption redemption = PurchasesUtils.Companion.parseRedemptionUrl(call.getString("urlString", ""));
        // A urlString that does not parse gives null and rejects with code 4 before the state is
        // used.
        if (redemption == null) {
            call.reject("Invalid web redemption URL", "4");
            return;
        }
        state.redeemWebPurchase(redemption.getRedemptionToken(), result -> {
            // Only RedemptionSucceeded carries customer info; any other result passes null, and
            // handler kind 28 holds the result itself, with holder resolving the call.
            CustomerInfo info = result instanceof v8.RedemptionSucceeded ? ((v8.RedemptionSucceeded) result).getCustomerInfo() : null;
            ResultHolder holder = payload -> resolveWithMap(call, (Map<String, ?>) payload);
            new PurchasesActionHandler(28, holder, result).invoke(info == null ? null : info.toMap());
            return Unit.INSTANCE;
        });
    }
}
