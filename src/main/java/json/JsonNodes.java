package json;

/** Reads typed values out of JSON scalars. */
public final class JsonNodes {
    private JsonNodes() {}

    /** The scalar as an int, or null when it is a string or not a whole number in range. */
    public static Integer intOrNull(JsonScalar scalar) {
        if (scalar.isString()) {
            return null;
        }
        try {
            return Integer.valueOf(scalar.content());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
