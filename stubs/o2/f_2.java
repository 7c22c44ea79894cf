/*
 * Stand-in for Play Billing's BillingResult (Play Billing cannot run here): the response code
 * {@link #a} (0 OK, 1 user cancelled, 7 already owned, 8 not owned) and the debug message
 * {@link #c}. Every result the store gives is one of these, so each caller reads it under the
 * name it knows.
 */
package o2;

public final class f_2 extends billing.PurchaseResult {
    public final int a;
    public final String c;

    public f_2(int responseCode, String debugMessage) {
        super(responseCode, 0, debugMessage);
        this.a = responseCode;
        this.c = debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult(" + a + ", " + c + ")";
    }
}
