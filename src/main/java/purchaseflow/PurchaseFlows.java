package purchaseflow;

import billing.PurchaseData;
import com.android.billingclient.api.BillingResult;

public final class PurchaseFlows {
    private PurchaseFlows() {}

    /** Hands a store answer to its use case, as {@link r8.e_2#e} does. */
    public static void onResult(PurchaseWorkflow workflow, BillingResult result, PurchaseData data, Object onSuccess, int mask) {
        r8.e_2.e((r8.e_2) workflow, (com.android.billingclient.api.BillingResult) result, data.purchases, null, mask);
    }
}
