package d4

/** A web purchase to redeem, by its redemption token. */
class WebPurchaseRedemption(val redemptionToken: String)
