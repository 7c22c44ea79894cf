/* Stand-in for Play Billing's BillingClient (Play Billing cannot run here), as its connection code sees it. */
package billing;

public interface BillingConnection {
    void startConnection(SetupListener listener);

    void close();
}
