package p7

/** A product change: the product being replaced, how, and whether the price is personalized. */
class ProductChange(val oldProductIdentifier: String?, val replacementMode: String?, val isPersonalizedPrice: Boolean?)
