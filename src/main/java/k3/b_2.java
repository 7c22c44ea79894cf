package k3;

import java.net.URL;

/**
 * The telemetry upload backend: the encoder {@link #a}, the read timeout {@link #g} in
 * milliseconds, and the endpoint {@link #endpoint}, a setting that points at this machine.
 */
public final class b_2 {
    public final z1.j_2 a;
    public final int g;
    public final URL endpoint;

    public b_2(z1.j_2 encoder, int readTimeout, URL endpoint) {
        this.a = encoder;
        this.g = readTimeout;
        this.endpoint = endpoint;
    }
}
