package r7

import models.ReplacementMode

/** A product change: the purchase being replaced and how it is replaced. */
class ReplaceProductInfo(@JvmField val oldPurchase: OldPurchase, @JvmField val replacementMode: ReplacementMode?) {
    /** The purchase being replaced, by the token that identifies it to the store. */
    class OldPurchase(@JvmField val purchaseToken: String?)
}
