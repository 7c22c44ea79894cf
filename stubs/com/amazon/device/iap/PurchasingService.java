/*
 * Stand-in for Amazon IAP's PurchasingService (the Amazon Appstore cannot run here). It keeps
 * the fulfilment state of each receipt; nothing is bought, so no receipt is ever owned.
 */
package com.amazon.device.iap;

import com.amazon.device.iap.model.FulfillmentResult;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PurchasingService {
    private static final Map<String, FulfillmentResult> fulfilments = new ConcurrentHashMap<>();

    private PurchasingService() {}

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        fulfilments.put(receiptId, result);
    }

    /** The fulfilment the app reported for [receiptId]; null when none was. */
    public static FulfillmentResult fulfillmentOf(String receiptId) {
        return fulfilments.get(receiptId);
    }
}
