package app.util;

/**
 * String and hash helpers.
 */
public final class Util {
    private Util() {}

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Folds one more field into a data-class hash: (acc + hash of value) times multiplier. */
    public static int combineHash(int acc, int multiplier, Object value) {
        return (acc + value.hashCode()) * multiplier;
    }
}
