/*
 * Stand-in for Play Billing's BillingClient (Play Billing cannot run here). It sells the products
 * of its list and answers unpaid: nobody owns anything, and a purchase flow ends with the user
 * cancelling. Only a test may set {@link #paid}, which makes a flow end in a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    /** The products the store sells. */
    public static final List<ProductDetails> catalog = new CopyOnWriteArrayList<>();
    /** Purchases by token; only a paid flow adds one. */
    public static final Map<String, Purchase> owned = new ConcurrentHashMap<>();
    /** Set by tests alone: flows end in a purchase instead of a cancel. */
    public static volatile boolean paid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener setup) {
        ready = true;
        main.post(() -> setup.onBillingSetupFinished(new BillingResult(0, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** Whether [feature] is supported: all are. */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? new BillingResult(0, "") : new BillingResult(-1, "Service disconnected");
    }

    public void queryProductDetailsAsync(String productType, Set<String> productIds, ProductDetailsResponseListener done) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : catalog) {
            if (details.productType.equals(productType) && productIds.contains(details.productId)) {
                found.add(details);
            }
        }
        main.post(() -> done.onProductDetailsResponse(result(), found));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener done) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            ProductDetails details = find(purchase.products.get(0));
            if (details != null && details.productType.equals(productType)) {
                found.add(purchase);
            }
        }
        main.post(() -> done.onQueryPurchasesResponse(result(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult failure = !ready ? new BillingResult(-1, "Service disconnected") : find(params.productId) == null ? new BillingResult(4, "Item unavailable") : null;
        if (failure != null) {
            // A flow that can't start is also reported to the purchases listener.
            main.post(() -> listener.onPurchasesUpdated(failure, Collections.emptyList()));
            return failure;
        }
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(1, "User canceled"), Collections.emptyList()));
            return new BillingResult(0, "");
        }
        Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), Collections.singletonList(params.productId), System.currentTimeMillis(),
                UUID.randomUUID().toString(), "subs".equals(params.productType));
        owned.put(purchase.token, purchase);
        if (params.subscriptionUpdate != null && params.subscriptionUpdate.oldPurchaseToken != null) {
            owned.remove(params.subscriptionUpdate.oldPurchaseToken);
        }
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase)));
        return new BillingResult(0, "");
    }

    /** Marks a purchase acknowledged. */
    public void acknowledgePurchase(String purchaseToken, java.util.function.Consumer<BillingResult> done) {
        Purchase purchase = owned.get(purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        BillingResult outcome = purchase != null ? new BillingResult(0, "") : new BillingResult(8, "Item not owned");
        main.post(() -> done.accept(outcome));
    }

    public BillingResult consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? new BillingResult(0, "") : new BillingResult(8, "Item not owned");
    }

    /** The storefront country: the device's. */
    public void getBillingConfig(java.util.function.BiConsumer<BillingResult, String> done) {
        String country = Locale.getDefault().getCountry();
        main.post(() -> done.accept(result(), country));
    }

    private BillingResult result() {
        return ready ? new BillingResult(0, "") : new BillingResult(-1, "Service disconnected");
    }

    private static ProductDetails find(String productId) {
        for (ProductDetails details : catalog) {
            if (details.productId.equals(productId)) {
                return details;
            }
        }
        return null;
    }
}
