/* Stand-in for Play Billing's BillingResult (Play Billing cannot run here), as a connection's calls read it. */
package common;

public class ConnectionResult extends billing.BillingOutcome {
    public final int code;

    public ConnectionResult(int responseCode, int subResponseCode, String debugMessage) {
        super(responseCode, subResponseCode, debugMessage);
        this.code = responseCode;
    }
}
