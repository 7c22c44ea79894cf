package y0;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** An output stream that writes a byte-ordered file through the stream it wraps. */
public class ExifOutputStream extends FilterOutputStream {
    public ExifOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
