package models

/** How a subscription change is billed; [billingMode] is the store's own number for it. */
enum class ReplacementMode(val billingMode: Int) {
    WITH_TIME_PRORATION(1),
    CHARGE_PRORATED_PRICE(2),
    WITHOUT_PRORATION(3),
    CHARGE_FULL_PRICE(5),
    DEFERRED(6),
}
