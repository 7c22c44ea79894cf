/*
 * Stand-in for the UMP SDK (cannot run here): a value made on first use and kept.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.function.Supplier;

public final class c7_2 implements d7_2 {
    private final Supplier<Object> factory;
    private Object value;

    public c7_2(Supplier<Object> factory) {
        this.factory = factory;
    }

    @Override
    public synchronized Object m() {
        if (value == null) {
            value = factory.get();
        }
        return value;
    }
}
