/*
 * Stand-in for the UMP SDK's FormError (the SDK cannot run here).
 */
package consent;

public final class FormError {
    public final int code;
    public final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
