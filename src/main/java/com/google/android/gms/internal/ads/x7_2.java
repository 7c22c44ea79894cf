package com.google.android.gms.internal.ads;

import java.net.URL;

/** How an upload went: the HTTP status, where to send it again, and how long to wait first. */
public final class x7_2 {
    public final int a;
    public final URL b;
    public final long c;

    public x7_2(int status, URL redirect, long nextRequestWaitMillis) {
        this.a = status;
        this.b = redirect;
        this.c = nextRequestWaitMillis;
    }
}
