package d4

/** A web purchase to redeem, by its redemption token. */
class l1_2(val redemptionToken: String)
