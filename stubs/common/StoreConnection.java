/* Stand-in for Play Billing's BillingClient (Play Billing cannot run here), as a one-off consume sees it. */
package common;

public interface StoreConnection {
    ConnectionResult consume(String purchaseToken);

    void close();
}
