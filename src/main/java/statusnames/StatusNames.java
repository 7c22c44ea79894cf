package statusnames;

/**
 * Names a privacy-options requirement code of the consent information.
 */
public final class StatusNames {
    private StatusNames() {}

    public static String describe(int code) {
        return code == 1 ? "REQUIRED" : code == 2 ? "NOT_REQUIRED" : "UNKNOWN";
    }
}
