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
    override suspend fun invoke(scope: CoroutineScope) = callback(offeringToMap(offering))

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
                    "product" to linkedMapOf(
                        "identifier" to pkg.product.id,
                        "title" to pkg.product.title,
                        "description" to pkg.product.description,
                        "price" to pkg.product.price.amountMicros / 1_000_000.0,
                        "priceString" to pkg.product.price.formatted,
                        "currencyCode" to pkg.product.price.currencyCode,
                        "subscriptionPeriod" to pkg.product.period?.iso8601,
                    ),
                    "presentedOfferingContext" to pkg.offeringContext?.let {
                        linkedMapOf("offeringIdentifier" to it.offeringIdentifier, "placementIdentifier" to it.placementIdentifier)
                    },
                )
            },
        )
    }
}
