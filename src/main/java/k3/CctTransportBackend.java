package k3;

import java.net.URL;

/**
 * The telemetry upload backend: the encoder, the read timeout in milliseconds, and the endpoint,
 * a setting that points at this machine.
 */
public final class CctTransportBackend {
    public final z1.JsonDataEncoder encoder;
    public final int readTimeout;
    public final URL endpoint;

    public CctTransportBackend(z1.JsonDataEncoder encoder, int readTimeout, URL endpoint) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
        this.endpoint = endpoint;
    }
}
