package purchases;

public final class OfferingsSerializerProvider {
    /**
     * Every call returns the same shared serializer instance.
     */
    public final hb.a_2 serializer() {
        return OfferingsSerializer.INSTANCE;
    }
}
