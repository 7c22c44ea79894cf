/*
 * Static string-joining helpers. formatPair(3, 4, "x=", ", y=") gives "x=3, y=4".
 */
package strings;

/** Small string-building helpers. */
public final class StringFormats {
    private StringFormats() {}

    /**
     * Changes the given builder, then returns its whole content, not just the appended part.
     */
    public static String appendAndFinish(StringBuilder builder, String text, char last) {
        return builder.append(text).append(last).toString();
    }

    /** first + a + second + b. */
    public static String formatPair(int a, int b, String first, String second) {
        return first + a + second + b;
    }
}
