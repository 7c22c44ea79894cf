/*
 * Returns the single shared serializer instance used for offerings.
 */
package purchases;

import kotlinx.serialization.KSerializer;

public final class OfferingsSerializerProvider {
    public final KSerializer serializer() {
        return OfferingsSerializer.INSTANCE;
    }
}
