/*
 * Stand-in for Play Billing's BillingClient (Play Billing cannot run here). It sells the products
 * of its list and answers unpaid: nobody owns anything, and a purchase flow ends with the user
 * cancelling. Only a test may set {@link #paid}, which makes a flow end in a purchase.
 */
package o2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import billing.BillingConnection;
import billing.SetupListener;
import common.ConnectionResult;
import common.StoreConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import playstore.FlowParams;
import playstore.StoreClient;
import playstore.StoreResult;

public class a_2 implements StoreClient, BillingConnection, StoreConnection {
    /** Hears the purchases that the store's flows end with. */
    public interface PurchasesUpdated {
        void onPurchasesUpdated(f_2 result, List<m_2> purchases);
    }

    /** The products the store sells. */
    public static final List<ProductDetails> catalog = new CopyOnWriteArrayList<>();
    /** Purchases by token; only a paid flow adds one. */
    public static final Map<String, m_2> owned = new ConcurrentHashMap<>();
    /** Set by tests alone: flows end in a purchase instead of a cancel. */
    public static volatile boolean paid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdated listener;
    private volatile boolean ready;

    public a_2(PurchasesUpdated listener) {
        this.listener = listener;
    }

    @Override
    public void startConnection(SetupListener setup) {
        ready = true;
        main.post(() -> setup.onSetupFinished(new f_2(0, "")));
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void close() {
        ready = false;
    }

    /** Whether [feature] is supported: all are. */
    public f_2 d(String feature) {
        return ready ? new f_2(0, "") : new f_2(-1, "Service disconnected");
    }

    @Override
    public void queryProductDetails(String productType, Set<String> productIds, n_2 done) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : catalog) {
            if (details.productType.equals(productType) && productIds.contains(details.productId)) {
                found.add(details);
            }
        }
        main.post(() -> done.a(result(), found));
    }

    @Override
    public void queryPurchases(String productType, n_2 done) {
        List<m_2> found = new ArrayList<>();
        for (m_2 purchase : owned.values()) {
            ProductDetails details = find(purchase.products.get(0));
            if (details != null && details.productType.equals(productType)) {
                found.add(purchase);
            }
        }
        main.post(() -> done.a(result(), found));
    }

    @Override
    public StoreResult launchFlow(Activity activity, FlowParams params) {
        f_2 failure = !ready ? new f_2(-1, "Service disconnected") : find(params.productId) == null ? new f_2(4, "Item unavailable") : null;
        if (failure != null) {
            // A flow that can't start is also reported to the purchases listener.
            main.post(() -> listener.onPurchasesUpdated(failure, Collections.emptyList()));
            return failure;
        }
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(new f_2(1, "User canceled"), Collections.emptyList()));
            return new f_2(0, "");
        }
        m_2 purchase = new m_2("GPA." + UUID.randomUUID(), Collections.singletonList(params.productId), System.currentTimeMillis(),
                UUID.randomUUID().toString(), "subs".equals(params.productType));
        owned.put(purchase.token, purchase);
        if (params.subscriptionUpdate != null && params.subscriptionUpdate.c != null) {
            owned.remove(params.subscriptionUpdate.c);
        }
        main.post(() -> listener.onPurchasesUpdated(new f_2(0, ""), Collections.singletonList(purchase)));
        return new f_2(0, "");
    }

    /** Marks a purchase acknowledged. */
    public void acknowledge(String purchaseToken, java.util.function.Consumer<f_2> done) {
        m_2 purchase = owned.get(purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        f_2 outcome = purchase != null ? new f_2(0, "") : new f_2(8, "Item not owned");
        main.post(() -> done.accept(outcome));
    }

    @Override
    public ConnectionResult consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? new f_2(0, "") : new f_2(8, "Item not owned");
    }

    /** The storefront country: the device's. */
    public void getBillingConfig(java.util.function.BiConsumer<f_2, String> done) {
        String country = Locale.getDefault().getCountry();
        main.post(() -> done.accept(result(), country));
    }

    private f_2 result() {
        return ready ? new f_2(0, "") : new f_2(-1, "Service disconnected");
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
