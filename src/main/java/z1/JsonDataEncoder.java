package z1;

/** The upload encoder, with its configuration. */
public final class JsonDataEncoder {
    public final d7.d_2 config;

    public JsonDataEncoder(d7.d_2 config) {
        this.config = config;
    }
}
