package purchaseflow;

import billing.PurchaseData;
import com.android.billingclient.api.BillingResult;

public final class PurchaseFlows {
    private PurchaseFlows() {}

    /** Hands a store answer to its use case, as {@link r8.UseCase#e} does. */
    public static void onResult(PurchaseWorkflow workflow, BillingResult result, PurchaseData data, Object onSuccess, int mask) {
        r8.UseCase.handleResult((r8.UseCase) workflow, (com.android.billingclient.api.BillingResult) result, data.purchases, null, mask);
    }
}
