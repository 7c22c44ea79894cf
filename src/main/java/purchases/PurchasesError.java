/*
 * Pairs an error code with an optional underlying message. The message field is always the code's
 * description, so errors with the same code share it.
 */
package purchases;

/**
 * A purchases failure: its kind and, when known, the underlying message.
 */
public class PurchasesError {
    public final PurchasesErrorCode code;
    public final String underlyingErrorMessage;
    public final String message;

    public PurchasesError(PurchasesErrorCode code, String underlyingErrorMessage) {
        this.code = code;
        this.underlyingErrorMessage = underlyingErrorMessage;
        this.message = code.getDescription();
    }

    @Override
    public String toString() {
        // Only message is quoted. A null underlyingErrorMessage prints as null.
        return "PurchasesError(code=" + code + ", underlyingErrorMessage=" + underlyingErrorMessage + ", message='" + message + "')";
    }
}
