/* Stand-in for Play Billing's BillingClientStateListener (Play Billing cannot run here). */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
