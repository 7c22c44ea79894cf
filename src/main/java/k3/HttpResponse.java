package k3;

import java.net.URL;

/** How an upload went: the HTTP status, where to send it again, and how long to wait first. */
public final class HttpResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public HttpResponse(int status, URL redirect, long nextRequestWaitMillis) {
        this.code = status;
        this.redirectUrl = redirect;
        this.nextRequestMillis = nextRequestWaitMillis;
    }
}
