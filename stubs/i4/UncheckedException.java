/* Stand-in for the Google Mobile Ads SDK's unchecked wrapper of a failure (the SDK cannot run here). */
package i4;

public class UncheckedException extends RuntimeException {
    public UncheckedException(Throwable cause) {
        super(cause);
    }
}
