package json;

/** A JSON string, number, boolean or null, kept as its text. */
public final class JsonScalar extends JsonNode {
    private final String content;
    private final boolean isString;

    public JsonScalar(String content, boolean isString) {
        this.content = content;
        this.isString = isString;
    }

    public boolean isString() {
        return isString;
    }

    public String content() {
        return content;
    }
}
