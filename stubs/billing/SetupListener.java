/* Stand-in for Play Billing's BillingClientStateListener (Play Billing cannot run here). */
package billing;

public interface SetupListener {
    void onSetupFinished(BillingOutcome result);

    void onDisconnected();
}
