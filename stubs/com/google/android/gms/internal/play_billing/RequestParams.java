/* Stand-in for the Play Billing library's request parameters (the library cannot run here). */
package com.google.android.gms.internal.play_billing;

public final class RequestParams {
    private final byte[] bytes;

    public RequestParams(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes;
    }
}
