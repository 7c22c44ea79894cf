/* Stand-in for Play Billing's ProductDetailsResponseListener (Play Billing cannot run here). */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails);
}
