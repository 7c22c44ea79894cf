package purchases

/** Which offering each placement shows, and the one to fall back on. */
class Placements(@JvmField val offeringIdsByPlacement: Map<String, String?>, @JvmField val defaultOfferingId: String?)

/** A product as an offering sells it: its package id, type and the product. */
class Package(val identifier: String, val packageType: String, val product: StoreProduct, val offeringContext: OfferingContext?)

/** A set of packages that the page shows together. */
class Offering(
    @JvmField val identifier: String,
    val serverDescription: String,
    val packages: List<Package>,
    val metadata: Map<String, Any?> = emptyMap(),
)

/** The app's offerings: the current one, all by id, the placements and the targeting that chose them. */
class Offerings(
    @JvmField val current: Offering?,
    @JvmField val all: Map<String, Offering>,
    @JvmField val placements: Placements?,
    @JvmField val targeting: TargetingContext?,
) {
    fun find(identifier: String): Offering? = all[identifier]
}
