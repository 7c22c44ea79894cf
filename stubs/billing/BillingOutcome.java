/*
 * Stand-in for Play Billing's BillingResult (Play Billing cannot run here), as the connection
 * code reads it. The store's results are o2.f_2, which is this class under its other names.
 */
package billing;

public class BillingOutcome {
    public final int responseCode;
    public final int subResponseCode;
    public final String debugMessage;

    public BillingOutcome(int responseCode, int subResponseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.subResponseCode = subResponseCode;
        this.debugMessage = debugMessage;
    }
}
