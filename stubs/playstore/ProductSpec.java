/* Stand-in for Play Billing's Purchase (Play Billing cannot run here), as a purchase update reads it. */
package playstore;

public interface ProductSpec {
    String purchaseToken();
}
