/* Stand-in for Amazon IAP's product types (the Amazon Appstore cannot run here). */
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
