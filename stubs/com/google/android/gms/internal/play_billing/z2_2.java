/* Stand-in for the Play Billing library's request parameters (the library cannot run here). */
package com.google.android.gms.internal.play_billing;

public final class z2_2 {
    private final byte[] bytes;

    public z2_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] b() {
        return bytes;
    }
}
