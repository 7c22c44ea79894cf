/* Stand-in for Play Billing's subscription-update parameters (Play Billing cannot run here):
 * the purchase being replaced and the replacement mode. */
package l;

public class a_2 {
    public String c;
    public int b;
}
