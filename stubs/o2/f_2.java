/*
 * Stand-in for Play Billing's BillingResult (Play Billing cannot run here): the response code
 * {@link #a} (0 is OK, 1 user cancelled, 7 already owned) and the debug message {@link #c}.
 */
package o2;

public class f_2 {
    public final int a;
    public final String c;

    public f_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.c = debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult(" + a + ", " + c + ")";
    }
}
