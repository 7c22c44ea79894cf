package y0;

import java.io.FilterInputStream;
import java.io.InputStream;

/** An input stream that reads a byte-ordered file through the stream it wraps. */
public class b_2 extends FilterInputStream {
    public b_2(InputStream in) {
        super(in);
    }
}
