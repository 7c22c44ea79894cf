/* Stand-in for Play Billing's Purchase (Play Billing cannot run here). */
package com.android.billingclient.api;

import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String orderId;
    public final List<String> products;
    public final long purchaseTime;
    public final String token;
    public final boolean autoRenewing;
    public boolean acknowledged;

    public Purchase(String orderId, List<String> products, long purchaseTime, String token, boolean autoRenewing) {
        this.orderId = orderId;
        this.products = products;
        this.purchaseTime = purchaseTime;
        this.token = token;
        this.autoRenewing = autoRenewing;
    }

    public String getPurchaseToken() {
        return token;
    }

    /**
     * Play Billing's getOriginalJson returns the store's JSON as a String, whereas this stub
     * builds a JSONObject from its own fields.
     */
    public JSONObject originalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productIds", new org.json.JSONArray(products))
                    .put("purchaseTime", purchaseTime).put("purchaseToken", token).put("autoRenewing", autoRenewing)
                    .put("acknowledged", acknowledged);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
