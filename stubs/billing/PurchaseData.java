/* Stand-in for the purchases that Play Billing's purchases query answers with (Play Billing cannot run here). */
package billing;

import java.util.List;

public final class PurchaseData {
    public final List<?> purchases;

    public PurchaseData(List<?> purchases) {
        this.purchases = purchases;
    }
}
