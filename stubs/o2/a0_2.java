/* Stand-in for Play Billing's subscription-update parameters builder (Play Billing cannot run here). */
package o2;

public class a0_2 {
    public Object c;
    public int b;

    public a0_2(char unused, int kind) {}
}
