/* Stand-in for the Play Billing library's delegation parameters (the library cannot run here). */
package com.google.android.gms.internal.play_billing;

import java.nio.charset.StandardCharsets;

public final class DelegationApiParams {
    private int flags;
    private String packageName;
    private String versionCode;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new DelegationApiParams());
    }

    public static void u(DelegationApiParams params) {
        params.flags |= 1;
    }

    public static void v(DelegationApiParams params) {
        params.flags |= 2;
    }

    public static void t(DelegationApiParams params) {
        params.flags |= 4;
    }

    public static void setPackageName(DelegationApiParams params, String packageName) {
        params.packageName = packageName;
    }

    public static void setVersionCode(DelegationApiParams params, String versionCode) {
        params.versionCode = versionCode;
    }

    /**
     * Joins the fields as semicolon-separated text, not the protobuf encoding that the library's
     * message gives.
     */
    public byte[] toByteArray() {
        return (flags + ";" + packageName + ";" + versionCode).getBytes(StandardCharsets.UTF_8);
    }
}
