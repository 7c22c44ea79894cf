/* Stand-in for Play Billing's ProductDetails (Play Billing cannot run here): one product of the store's list. */
package com.android.billingclient.api;

public final class ProductDetails {
    public final String productId;
    /** "subs" or "inapp". */
    public final String productType;
    public final String title;
    public final String description;
    public final long priceMicros;
    public final String currencyCode;
    /** A subscription's ISO 8601 billing period and base plan; null for a one-time product. */
    public final String billingPeriod;
    public final String basePlanId;

    public ProductDetails(String productId, String productType, String title, String description, long priceMicros,
            String currencyCode, String billingPeriod, String basePlanId) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
        this.billingPeriod = billingPeriod;
        this.basePlanId = basePlanId;
    }

    public String productId() {
        return productId;
    }
}
