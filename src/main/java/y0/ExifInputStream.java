package y0;

import java.io.FilterInputStream;
import java.io.InputStream;

/** An input stream that reads a byte-ordered file through the stream it wraps. */
public class ExifInputStream extends FilterInputStream {
    public ExifInputStream(InputStream in) {
        super(in);
    }
}
