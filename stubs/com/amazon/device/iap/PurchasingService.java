/*
 * Stand-in for Amazon IAP's PurchasingService (the Amazon Appstore cannot run here). It answers
 * the registered listener on the main thread: the user, the products of its catalog, and
 * purchases, which end unpaid (FAILED) unless a test sets paid. It keeps the fulfilment state of
 * each receipt. While a test clears responding, requests go unanswered.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PurchasingService {
    /** A product of the Appstore: its type, title and price text. */
    public static final class Product {
        public final String sku;
        public final ProductType type;
        public final String title;
        public final String price;

        public Product(String sku, ProductType type, String title, String price) {
            this.sku = sku;
            this.type = type;
            this.title = title;
            this.price = price;
        }
    }

    /** Hears the Appstore's answers. A failed purchase has a null receipt. */
    public interface Listener {
        void onUserDataResponse(RequestId requestId, UserData userData);

        void onProductDataResponse(RequestId requestId, Map<String, Product> products);

        void onPurchaseResponse(RequestId requestId, UserData userData, Receipt receipt);
    }

    /** The products the Appstore sells, by SKU. */
    public static final Map<String, Product> catalog = new ConcurrentHashMap<>();
    /** Set by tests alone: purchases end with a receipt. */
    public static volatile boolean paid;
    /** Set by tests alone: false leaves requests unanswered. */
    public static volatile boolean responding = true;

    private static final Map<String, FulfillmentResult> fulfilments = new ConcurrentHashMap<>();
    private static final UserData USER = new UserData("amzn1.account.standin", "US");
    private static Listener listener;

    private PurchasingService() {}

    public static void registerListener(Context context, Listener purchasingListener) {
        listener = purchasingListener;
    }

    private static RequestId answer(RequestId id, Runnable reply) {
        if (responding) {
            new Handler(Looper.getMainLooper()).post(reply);
        }
        return id;
    }

    public static RequestId getUserData() {
        RequestId id = new RequestId();
        return answer(id, () -> listener.onUserDataResponse(id, USER));
    }

    public static RequestId getProductData(Set<String> skus) {
        RequestId id = new RequestId();
        return answer(id, () -> {
            Map<String, Product> found = new LinkedHashMap<>();
            for (String sku : skus) {
                if (catalog.containsKey(sku)) {
                    found.put(sku, catalog.get(sku));
                }
            }
            listener.onProductDataResponse(id, found);
        });
    }

    public static RequestId purchase(String sku) {
        RequestId id = new RequestId();
        Product product = catalog.get(sku);
        Receipt receipt = paid && product != null ? new Receipt(UUID.randomUUID().toString(), sku, product.type, new Date(), null) : null;
        return answer(id, () -> listener.onPurchaseResponse(id, USER, receipt));
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        fulfilments.put(receiptId, result);
    }

    /** The fulfilment the app reported for [receiptId]; null when none was. */
    public static FulfillmentResult fulfillmentOf(String receiptId) {
        return fulfilments.get(receiptId);
    }
}
