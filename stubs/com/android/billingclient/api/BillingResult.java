/*
 * Stand-in for Play Billing's BillingResult (Play Billing cannot run here): the response code (0
 * OK, 1 user cancelled, 7 already owned, 8 not owned), the sub-response code and the debug
 * message.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final int subResponseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.subResponseCode = 0;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getOnPurchasesUpdatedSubResponseCode() {
        return subResponseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult(" + responseCode + ", " + debugMessage + ")";
    }
}
