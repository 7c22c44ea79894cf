package z1;

/** The upload encoder, with its configuration. */
public final class JsonDataEncoder {
    public final d7.EncoderConfig config;

    public JsonDataEncoder(d7.EncoderConfig config) {
        this.config = config;
    }
}
