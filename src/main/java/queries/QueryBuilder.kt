package queries

import playstore.ProductSpec
import purchases.StoreProductType

object QueryBuilder {
    /** A store purchase as a transaction, as [j5.e_2.T] makes it. */
    @JvmStatic
    fun build(purchase: ProductSpec, type: StoreProductType, context: purchases.OfferingContext?, optionId: String?, mode: models.ReplacementMode?, option: Any?): models.StoreTransaction =
        j5.e_2.T(purchase as o2.m_2, type, context, optionId, mode, option)
}
