/* Stand-in for Play Billing's BillingClient (Play Billing cannot run here), as its purchase code sees it. */
package playstore;

import android.app.Activity;
import java.util.Set;

public interface StoreClient {
    StoreResult launchFlow(Activity activity, FlowParams params);

    void queryProductDetails(String productType, Set<String> productIds, o2.n_2 listener);

    void queryPurchases(String productType, o2.n_2 listener);
}
