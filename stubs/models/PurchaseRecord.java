/* Stand-in for Play Billing's Purchase (Play Billing cannot run here), as a consume reads it. */
package models;

public interface PurchaseRecord {
    String purchaseToken();
}
