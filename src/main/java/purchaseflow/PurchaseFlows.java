package purchaseflow;

import billing.PurchaseData;
import billing.PurchaseResult;

public final class PurchaseFlows {
    private PurchaseFlows() {}

    /** Hands a store answer to its use case, as {@link r8.e_2#e} does. */
    public static void onResult(PurchaseWorkflow workflow, PurchaseResult result, PurchaseData data, Object onSuccess, int mask) {
        r8.e_2.e((r8.e_2) workflow, (o2.f_2) result, data.purchases, null, mask);
    }
}
