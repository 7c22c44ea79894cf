package r7

import models.ReplacementMode

/** A product change: the purchase being replaced and how it is replaced. */
class o0_2(@JvmField val a: OldPurchase, @JvmField val b: ReplacementMode?) {
    /** The purchase being replaced; [e] identifies it to the store. */
    class OldPurchase(@JvmField val e: String?)
}
