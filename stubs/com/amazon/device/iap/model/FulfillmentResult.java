/* Stand-in for Amazon IAP's fulfilment results (the Amazon Appstore cannot run here). */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
