/*
 * Turns an offering into nested plain maps for the page and hands the result to the callback when
 * the coroutine runs. The companion builds insertion-ordered maps, so keys reach the page in a
 * fixed order. Each package's product goes through productToMap, and the product type name comes
 * from the shared plugin utilities.
 */
package app.iam.sync

import kotlinx.coroutines.CoroutineScope
import purchases.Offering

/** Kind 14: hands [offering] to [callback] as the page's offering data. */
class SyncAction(
    private val callback: (Any?) -> Unit,
    private val offering: Offering,
    private val unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not read; the map is built afresh on each run.
     */
    override suspend fun invoke(scope: CoroutineScope) = callback(offeringToMap(offering))

    /**
     * JvmStatic lets Java callers use the conversions without an action; they read no state of the
     * action.
     */
    companion object {
        /** An offering as plain values for the page. */
        @JvmStatic
        fun offeringToMap(offering: Offering): Map<String, Any?> = linkedMapOf(
            "identifier" to offering.identifier,
            "serverDescription" to offering.serverDescription,
            "metadata" to offering.metadata,
            "availablePackages" to offering.packages.map { pkg ->
                linkedMapOf(
                    "identifier" to pkg.identifier,
                    "packageType" to pkg.packageType,
                    "product" to productToMap(pkg.product),
                    "presentedOfferingContext" to pkg.offeringContext?.let {
                        // Without an offering context the key stays, holding null.
                        linkedMapOf("offeringIdentifier" to it.offeringIdentifier, "placementIdentifier" to it.placementIdentifier)
                    },
                )
            },
        )

        /** A store product as plain values for the page. */
        @JvmStatic
        fun productToMap(product: purchases.StoreProduct): Map<String, Any?> = linkedMapOf(
            "identifier" to product.id,
            "title" to product.title,
            "description" to product.description,
            "price" to product.price.amountMicros / 1_000_000.0,
            "priceString" to product.price.formatted,
            "currencyCode" to product.price.currencyCode,
            "subscriptionPeriod" to product.period?.iso8601,
            "productType" to app.plugin.PluginUtils.getProductTypeName(product.type),
        )
    }
}
