/* Stand-in for the Play Billing library's message builder (the library cannot run here). */
package com.google.android.gms.internal.play_billing;

public final class MessageBuilder {
    public Object instance;

    public MessageBuilder(Object message) {
        this.instance = message;
    }

    /** Makes the message writable; the stand-in's always is. */
    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
