package b7;

/** A value that the upload encoder can't write. */
public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
