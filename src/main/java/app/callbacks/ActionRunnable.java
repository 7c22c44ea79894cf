/*
 * Runs one of several deferred actions picked by the integer kind, with its operands stored in
 * five untyped slots that run() casts differently for each kind. Kinds 0, 2 and 3 show an
 * interstitial, rewarded or rewarded interstitial ad after attaching a full-screen callback that
 * drops the ad's key from its cache. Kinds 5 and 6 load and show app open ads, tracked per key in
 * AppOpenManager.entries through the loading and showing flags. Kind 4 consumes purchases on a
 * BillingClient and completes a ResultSink at most once, guarded by a shared AtomicBoolean. The
 * fallback branch groups product entries by id and queries any active subscription id that has no
 * entry, while kind 1 forwards to the Cordova plugin manager, kind 7 removes a banner layout
 * listener and reports failure, and kind 15 invokes a Kotlin function.
 */
package app.callbacks;

import app.bridge.PurchaseEventListener;
import app.bridge.PurchaseTask;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;


import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.internal.play_billing.SharedHelpers;


import purchases.ExceptionMessage;
import purchases.ProductsHandler;
import purchases.ResultMessage;
import purchases.SkuKind;

import purchases.LogLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.capture.AdResultHandler;
import app.capture.DispatchCallback;

import app.nativead.AdEventTask;
import appopen.AppOpenContentCallback;
import appopen.AppOpenEntry;
import appopen.AppOpenLoadCallback;
import appopen.AppOpenLoadListener;
import appopen.AppOpenManager;
import banner.BannerController;
import kotlin.collections.SetsKt;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClient;
import completion.ResultSink;
import fullscreen.FullScreenCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import listeners.DismissListener;
import models.ProductEntry;
import com.android.billingclient.api.Purchase;
import app.events.EventEmitter;
import purchaseerrors.ErrorForwarder;
import purchases.LogIntent;
import purchases.LogSwitchMaps;
import purchases.logging.LogConfig;
import purchases.logging.LogRegistry;
import purchaselogging.ProductQueryClient;
import queries.ProductQuery;
import com.google.android.gms.ads.AdRequest;
import rewardedinterstitial.RewardedInterstitialController;
import rewardedinterstitial.RewardedInterstitialEventNames;
import rewarded.RewardedController;
import rewarded.RewardedEventNames;
import java.util.function.Consumer;

public final class ActionRunnable implements Runnable {

    /**
     * Chooses the branch of run(); any value other than 0 to 7 and 15 runs the product-grouping
     * default branch, so that branch's casts then apply to the slots.
     */
    public final int kind;

    /**
     * Slots hold whatever each kind needs; for kind 0, for example, first is the AdCache, second
     * the InterstitialAd, third the EventEmitter, key the ad key and fourth the PluginCall. A
     * wrong type shows up only as a ClassCastException when run() casts the slot.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Typed Object because kind 4 stores a BillingClient here, kind 7 a one-element listener array
     * and the default branch a ProductsHandler, while the ad kinds store a String.
     */
    public final Object key;

    public final Object fourth;

    /**
     * Stores each argument in the slot of the same position: first, second, third, key, fourth.
     */
    public ActionRunnable(
        final Object first,
        final Object second,
        final Object third,
        final Object key,
        final Object fourth,
        final int kind
    ) {
        this.kind = kind;

        this.first = first;
        this.second = second;
        this.third = third;
        this.key = key;
        this.fourth = fourth;
    }

    /**
     * Here the String key is the second argument and lands in key, not second. Java picks this
     * overload over the all-Object one whenever the second argument's static type is String, so a
     * String in that position always ends up in key.
     */
    public ActionRunnable(
        final Object first,
        final String key,
        final Object second,
        final Object third,
        final Object fourth,
        final int kind
    ) {
        this.kind = kind;

        this.first = first;
        this.key = key;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /** Kind 15 runs a piece of work on the thread it is posted to. */
    public ActionRunnable(final int kind, final Object task) {
        this.kind = kind;
        this.first = task;
        this.second = null;
        this.third = null;
        this.key = null;
        this.fourth = null;
    }

    /**
     * Fixes kind 6 and maps the app open show arguments to the slots case 6 reads: dispatcher to
     * first, activity to second, emitter to third and call to fourth.
     */
    public ActionRunnable(
        final String key,
        final AppOpenManager dispatcher,
        final PluginCall call,
        final Activity activity,
        final EventEmitter emitter
    ) {
        this.kind = 6;

        this.key = key;
        this.first = dispatcher;
        this.fourth = call;
        this.second = activity;
        this.third = emitter;
    }

    @Override
    public final void run() {
        // @formatter:off
        switch (this.kind) {
            // The value returned by the Function0 is discarded.
            case 15: {
                ((kotlin.jvm.functions.Function0) this.first).invoke();
                break;
            }
            case 0: {
                AdCache dispatcher = (AdCache) this.first;
                final var interstitialAd = (InterstitialAd) this.second;
                var emitter = (EventEmitter) this.third;
                String adKey = (String) key;
                PluginCall call = (PluginCall) this.fourth;

                try {
                    // The callback emits under InterstitialEventNames.SECOND_INSTANCE, and
                    // CacheRemoveRunnable kind 0 removes adKey from the static AdCache.cache when
                    // the callback runs it.
                    interstitialAd.setFullScreenContentCallback(
                        new FullScreenCallback(
                            InterstitialEventNames.SECOND_INSTANCE,
                            emitter,
                            new CacheRemoveRunnable(adKey, 0)
                        )
                    );
                    // The activity is fetched from the AdCache provider at show time rather than
                    // stored in this runnable.
                    interstitialAd.show((Activity) dispatcher.activityProvider.get());
                    // Runs as soon as show() returns without throwing. A throw from either step
                    // goes to call.reject instead.
                    call.resolve();
                } catch (Exception exc) {
                    // Rejects with the exception's localized message, which may be null, and the
                    // exception itself; the casts above sit outside the try, so a wrong slot type
                    // escapes run() instead of rejecting.
                    call.reject(
                        exc.getLocalizedMessage(),
                        null,
                        exc,
                        null
                    );
                }

                break;
            }
            case 1: {
                MessageHandler dispatcher = (MessageHandler) this.first;
                String key = (String) this.key;
                // Key and the three strings are passed to dispatcher.cordovaPluginManager.exec in that order.
                dispatcher.cordovaPluginManager.exec(key, (String) this.second, (String) this.third, (String) this.fourth);

                break;
            }
            case 2: {
                RewardedController dispatcher = (RewardedController) this.first;
                String key = (String) this.key;
                final var rewardedAd = (RewardedAd) this.second;
                var emitter = (EventEmitter) this.third;
                PluginCall call = (PluginCall) this.fourth;
                // The callback is set before showing. CacheRemoveRunnable kind 1 clears this key
                // from the rewarded video cache. Unlike kind 0, nothing here catches
                // exceptions.
                rewardedAd.setFullScreenContentCallback(new FullScreenCallback(
                    RewardedEventNames.INSTANCE,
                    emitter,
                    new CacheRemoveRunnable(key, 1)
                ));
                // The call is handed to CallbackRouter kind 1 together with the emitter; this
                // branch never resolves or rejects it directly.
                rewardedAd.show(
                    (Activity) dispatcher.activityProvider.get(),
                    new CallbackRouter(1, emitter, call)
                );

                break;
            }
            case 3: {
                RewardedInterstitialController dispatcher = (RewardedInterstitialController) this.first;
                String key = (String) this.key;
                final var rewardedInterstitialAd = (RewardedInterstitialAd) this.second;
                var emitter = (EventEmitter) this.third;
                PluginCall call = (PluginCall) this.fourth;
                // Same as kind 2, but CacheRemoveRunnable kind 2 targets
                // RewardedInterstitialController.cache.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenCallback(
                    RewardedInterstitialEventNames.INSTANCE,
                    emitter,
                    new CacheRemoveRunnable(key, 2)
                ));
                // CallbackRouter kind 3 gets the emitter and call, mirroring kind 2's use of
                // CallbackRouter kind 1.
                rewardedInterstitialAd.show(
                    (Activity) dispatcher.activityProvider.get(),
                    new CallbackRouter(3, emitter, call)
                );

                break;
            }
            case 4: {
                // Starts true, so an OK result with an empty purchase list completes the sink with
                // true.
                boolean hasAcknowledged = true;

                // getAndSet returns the previous value and sets true in one atomic step, so of
                // several runs sharing this flag only the first sees false and does the billing
                // work. Example: two runs on one flag, where the first consumes and completes the
                // sink and the second only logs its BillingResult.
                if (((AtomicBoolean) this.first).getAndSet(true)) {
                    // Already completed once: only log the late result
                    LogIntent category = LogIntent.GOOGLE_ERROR;
                    ResultMessage message = new ResultMessage(category, ((BillingResult) this.second), 0);
                    // Debug, warn and info lines are formatted only when LogConfig.level allows
                    // them. The error branch always logs.
                    switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[category.ordinal()]) {
                        // LogSwitchMaps turns the category's ordinal into one of these case
                        // numbers; the number GOOGLE_ERROR maps to decides the level, and a number
                        // outside these cases logs nothing.
                        case 1:
                        case 5:
                        case 8:
                        case 9:
                            if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                LogRegistry.logger.debug(SharedHelpers.logTag(LogLevel.DEBUG, new StringBuilder("[Purchases] - ")), (String) message.text());
                            }
                            break;
                        case 2:
                        case 6:
                        case 12:
                        case 14:
                            LogRegistry.logger.error((String) message.text(), null);
                            break;
                        case 3:
                        case 10:
                        case 11:
                        case 13:
                            if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                LogRegistry.logger.warn(SharedHelpers.logTag(LogLevel.WARN, new StringBuilder("[Purchases] - ")), (String) message.text());
                            }
                            break;
                        case 4:
                        case 7:
                            if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                                LogRegistry.logger.info(SharedHelpers.logTag(LogLevel.INFO, new StringBuilder("[Purchases] - ")), (String) message.text());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    try {
                        // Response code 0 is the Play Billing OK code; any other code completes
                        // the sink with false and then ends the connection without consuming
                        // anything.
                        if (!(((BillingResult) this.second).getResponseCode() == 0)) {
                            ((ResultSink) this.third).complete(Boolean.FALSE);
                            ((BillingClient) key).endConnection();
                        } else {
                            // Consumes tokens in list order, and the first non-zero consume result
                            // sets the result false and stops the loop. Example: with three
                            // purchases where the second fails, the first is consumed, the third
                            // is never tried and the sink gets false. After the loop the
                            // connection ends before the sink completes, the reverse of the
                            // failure path above.
                            if (!((ArrayList<Purchase>) this.fourth).isEmpty()) {
                                for (Purchase purchase : ((ArrayList<Purchase>) this.fourth)) {
                                    var token = purchase.getPurchaseToken();
                                    // consume runs synchronously here and its response code is
                                    // checked before the next token is tried.
                                    if (!(((BillingClient) key).consume(token).getResponseCode() == 0)) {
                                        hasAcknowledged = false;
                                        break;
                                    }
                                }
                            }

                            ((BillingClient) key).endConnection();
                            ((ResultSink) this.third).complete(hasAcknowledged);
                        }
                    } catch (IllegalArgumentException e) {
                        // Reached on an IllegalArgumentException thrown anywhere in the try; the
                        // exception is logged through the same level switch and the sink completes
                        // with false, with no endConnection call on this path.
                        LogIntent category = LogIntent.GOOGLE_ERROR;
                        ExceptionMessage message = new ExceptionMessage(category, e, 1);
                        switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[category.ordinal()]) {
                            case 1:
                            case 5:
                            case 8:
                            case 9:
                                if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                    LogRegistry.logger.debug(SharedHelpers.logTag(LogLevel.DEBUG, new StringBuilder("[Purchases] - ")), (String) message.text());
                                }
                                break;
                            case 2:
                            case 6:
                            case 12:
                            case 14:
                                LogRegistry.logger.error((String) message.text(), null);
                                break;
                            case 3:
                            case 10:
                            case 11:
                            case 13:
                                if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                    LogRegistry.logger.warn(SharedHelpers.logTag(LogLevel.WARN, new StringBuilder("[Purchases] - ")), (String) message.text());
                                }
                                break;
                            case 4:
                            case 7:
                                if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                                    LogRegistry.logger.info(SharedHelpers.logTag(LogLevel.INFO, new StringBuilder("[Purchases] - ")), (String) message.text());
                                }
                                break;
                            default:
                                break;
                        }
                        ((ResultSink) this.third).complete(Boolean.FALSE);
                    }
                }

                break;
            }
            case 5: {
                AppOpenManager dispatcher = (AppOpenManager) this.first;
                String key = (String) this.key;
                Context context = (Context) this.second;
                var emitter = (EventEmitter) this.third;
                PluginCall call = (PluginCall) this.fourth;

                // computeIfAbsent creates an entry for the key the first time it is loaded, so
                // later runs for the same key share that entry's ad and loading flag.
                AppOpenEntry entry =
                    (AppOpenEntry) dispatcher.entries.computeIfAbsent(key,
                        adUnitId -> new AppOpenEntry((String) adUnitId)
                    );
                // AdEventTask kind 2 serves both as the immediate action for an already loaded ad
                // and as the loader handed to the load callback.
                AdEventTask loader =
                    new AdEventTask(dispatcher,
                        key,
                        emitter,
                        call,
                        2
                    );
                // Invoked with null when a load is already running, and also handed to the load
                // callback.
                DispatchCallback reject = new DispatchCallback(2, emitter, call);
                AppOpenLoadListener success = new AppOpenLoadListener(key, emitter);
                // An ad that is already loaded fires the loader with no new request. A load in
                // flight is rejected. Otherwise loading is set before AppOpenAd.load, so a second
                // call before the callback is rejected.
                if (entry.ad != null) {
                    loader.invoke();
                } else if (entry.loading) {
                    reject.invoke(null);
                } else {
                    entry.loading = true;
                    // A default request with no extras.
                    final var request = new AdRequest.Builder().build();
                    // Loads with the context from the second slot and the ad unit id stored in the
                    // entry; the callback receives the entry together with loader, success and
                    // reject.
                    AppOpenAd.load(
                        context,
                        entry.adUnitId,
                        request,
                        new AppOpenLoadCallback(
                            entry,
                            loader,
                            success,
                            reject
                        )
                    );
                }

                break;
            }
            case 6: {
                AppOpenEntry entry;
                String key = (String) this.key;
                // A null key skips the map lookup and is treated as not loaded.
                if (key != null) {
                    entry = (AppOpenEntry) ((AppOpenManager) this.first).entries.get(key);
                } else {
                    entry = null;
                }
                // With no entry, or an entry whose ad is null, control falls through to the
                // not-loaded rejection after this block.
                if (entry != null) {
                    var appOpenAd = entry.ad;
                    if (appOpenAd != null) {
                        // DismissListener kind 5 emits through the emitter; AdEventTask kind 3 and
                        // AdResultHandler kind 1 are built here for the content callback and for
                        // the busy case.
                        var dismissListener = new DismissListener(
                            5,
                            (EventEmitter) this.third
                        );
                        final var dispatchRunnable =
                            new AdEventTask((AppOpenManager) this.first,
                                key,
                                (EventEmitter) this.third,
                                (PluginCall) this.fourth,
                                3);
                        var reject = new AdResultHandler(
                            (AppOpenManager) this.first,
                            key,
                            (EventEmitter) this.third,
                            (PluginCall) this.fourth,
                            1
                        );
                        // appOpenAd is non-null at this point, so only entry.showing decides: a
                        // show already in progress is rejected through AdResultHandler with null.
                        if (appOpenAd == null || entry.showing) {
                            reject.invoke(null);
                        } else {
                            // showing is set before show(), so any run that comes while it stays
                            // true takes the reject path.
                            entry.showing = true;
                            appOpenAd.setFullScreenContentCallback(
                                new AppOpenContentCallback(
                                    dismissListener,
                                    entry,
                                    dispatchRunnable,
                                    reject
                                ));
                            // Shows on the Activity held in the second slot.
                            appOpenAd.show((Activity) this.second);
                        }

                        // This break leaves the switch, skipping the not-loaded rejection.
                        break;
                    }
                }
                ((PluginCall) this.fourth).reject("App Open Ad is not loaded", null, null, null);

                break;
            }
            case 7: {
                BannerController dispatcher = (BannerController) this.first;
                // One-element arrays hold the flag and listener by reference, so any code holding
                // the same arrays sees the change made here.
                boolean[] isLaidOut = (boolean[]) this.second;
                View container = (ViewGroup) this.third;
                ViewTreeObserver.OnGlobalLayoutListener[] layoutListener = (ViewTreeObserver.OnGlobalLayoutListener[]) this.key;
                Consumer onFailure = (Consumer) this.fourth;
                // Runs only while the flag is still false; setting it first makes a second run, or
                // any other holder checking the flag, do nothing.
                if (!isLaidOut[0]) {
                    isLaidOut[0] = true;
                    ViewTreeObserver.OnGlobalLayoutListener listener = layoutListener[0];
                    ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
                    // removeOnGlobalLayoutListener throws IllegalStateException on an observer
                    // that is no longer alive, hence the check.
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnGlobalLayoutListener(listener);
                    }
                    Log.w(dispatcher.tag, "Banner parent never appeared within 5000ms");
                    // Reports failure by passing false to the consumer after logging.
                    onFailure.accept(Boolean.FALSE);
                }

                break;
            }
            default: {
                List<ProductEntry> items = (List<ProductEntry>) this.first;
                final var activeSubscriptions = (LinkedHashSet<String>) this.second;
                var productsListener = (ProductQuery) this.third;
                var constants = (ProductsHandler) this.key;
                var paymentListener = (PurchaseEventListener) this.fourth;

                // Group the products by product id, keeping first-seen order
                LinkedHashMap<String, List<ProductEntry>> grouped = new LinkedHashMap<>();
                for (ProductEntry product : items) {
                    String productId = product.details().productId();
                    List<ProductEntry> group = grouped.get(productId);
                    if (group == null) {
                        group = new ArrayList<>();
                        grouped.put(productId, group);
                    }
                    group.add(product);
                }
                // Copied into a raw map, the form passed on to PurchaseTask and to
                // ProductsHandler.handle.
                LinkedHashMap purchases = new LinkedHashMap(grouped);

                // Keeps the active subscription ids that have no grouped entry. Example: active
                // ids a, b, c and entries with ids a, a, c give grouped {a: two entries, c: one
                // entry} and a missing set of {b}.
                Set unactivatedPurchases = SetsKt.minus(
                    activeSubscriptions,
                    purchases.keySet()
                );

                // With nothing missing, the grouped map goes straight to the handler; otherwise
                // the missing ids are queried as INAPP products, with PurchaseTask kind 20
                // carrying the grouped map and handler, and ErrorForwarder kind 0 sending failures
                // to the payment listener.
                if (!unactivatedPurchases.isEmpty())
                    ((ProductQueryClient) productsListener.billing).queryProducts(
                        SkuKind.INAPP,
                        unactivatedPurchases,
                        new PurchaseTask(
                            20,
                            productsListener,
                            purchases,
                            constants
                        ),
                        new ErrorForwarder(paymentListener, 0)
                    );
                else
                    constants.handle(purchases);

                break;
            }
        }
        // @formatter:on
    }
}
