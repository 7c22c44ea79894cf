/* Stand-in for Play Billing's PurchasesResponseListener (Play Billing cannot run here). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List purchases);
}
