/*
 * Rebuilds an offering so that every package carries the place where it was shown.
 */
package offerings

import purchases.Offering
import purchases.OfferingContext
import purchases.Package
import purchases.TargetingContext

object PackageFactory {
    /** [offering] as shown in [placementId]: each package remembers where it was presented. */
    @JvmStatic
    fun create(offering: Offering, placementId: String, targeting: TargetingContext?): Offering {
        // All packages share this one context, with its last two fields null; the new Offering
        // keeps the identifier, description and metadata.
        val context = OfferingContext(offering.identifier, placementId, targeting, null, null)
        return Offering(
            offering.identifier,
            offering.serverDescription,
            offering.packages.map { Package(it.identifier, it.packageType, it.product, context) },
            offering.metadata,
        )
    }
}
