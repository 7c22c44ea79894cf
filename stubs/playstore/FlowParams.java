/* Stand-in for Play Billing's BillingFlowParams (Play Billing cannot run here). */
package playstore;

public final class FlowParams {
    public final String productId;
    public final String productType;
    /** The purchase a subscription change replaces, and how; null otherwise. */
    public final l.a_2 subscriptionUpdate;
    public final String obfuscatedAccountId;

    public FlowParams(String productId, String productType, l.a_2 subscriptionUpdate, String obfuscatedAccountId) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionUpdate = subscriptionUpdate;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }
}
