/* Stand-in for Play Billing's BillingResult (Play Billing cannot run here), as a billing flow's launch reads it. */
package playstore;

public class StoreResult extends common.ConnectionResult {
    public StoreResult(int responseCode, int subResponseCode, String debugMessage) {
        super(responseCode, subResponseCode, debugMessage);
    }
}
