package store

/** A purchase about to be made: its product and type. */
class PurchaseDetails(val productId: String, val type: purchases.StoreProductType) {
    override fun toString(): String = "$productId ($type)"
}
