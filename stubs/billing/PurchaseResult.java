/* Stand-in for Play Billing's BillingResult (Play Billing cannot run here), as a purchase query reads it. */
package billing;

public class PurchaseResult extends playstore.StoreResult {
    public PurchaseResult(int responseCode, int subResponseCode, String debugMessage) {
        super(responseCode, subResponseCode, debugMessage);
    }
}
