/* Stand-in for the Play Billing library's message builder (the library cannot run here). */
package com.google.android.gms.internal.play_billing;

public final class y1_2 {
    public Object b;

    public y1_2(Object message) {
        this.b = message;
    }

    /** Makes the message writable; the stand-in's always is. */
    public void c() {
    }

    public Object a() {
        return b;
    }
}
