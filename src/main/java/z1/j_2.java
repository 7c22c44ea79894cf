package z1;

/** The upload encoder's configuration {@link #b}. */
public final class j_2 {
    public final d7.d_2 b;

    public j_2(d7.d_2 config) {
        this.b = config;
    }
}
