/* Stand-in for Play Billing's subscription-update parameters (Play Billing cannot run here):
 * the token of the purchase being replaced {@link #c} and the replacement mode {@link #b}. */
package l;

public class a_2 {
    public String c;
    public int b;
}
