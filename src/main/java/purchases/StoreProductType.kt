package purchases

/** What kind of store product a product or purchase is. */
enum class StoreProductType {
    SUBS,
    INAPP,
    UNKNOWN,
}
