/* Stand-in for the Google Mobile Ads SDK's unchecked wrapper of a failure (the SDK cannot run here). */
package i4;

public class j_2 extends RuntimeException {
    public j_2(Throwable cause) {
        super(cause);
    }
}
