/* Stand-in for the Play Billing library's delegation parameters (the library cannot run here). */
package com.google.android.gms.internal.play_billing;

import java.nio.charset.StandardCharsets;

public final class h1_2 {
    private int flags;
    private String packageName;
    private String versionCode;

    public static y1_2 q() {
        return new y1_2(new h1_2());
    }

    public static void u(h1_2 params) {
        params.flags |= 1;
    }

    public static void v(h1_2 params) {
        params.flags |= 2;
    }

    public static void t(h1_2 params) {
        params.flags |= 4;
    }

    public static void s(h1_2 params, String packageName) {
        params.packageName = packageName;
    }

    public static void r(h1_2 params, String versionCode) {
        params.versionCode = versionCode;
    }

    public byte[] b() {
        return (flags + ";" + packageName + ";" + versionCode).getBytes(StandardCharsets.UTF_8);
    }
}
