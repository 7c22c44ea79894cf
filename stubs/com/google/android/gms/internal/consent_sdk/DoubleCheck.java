/*
 * Stand-in for the UMP SDK (cannot run here): a value made on first use and kept.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.function.Supplier;

public final class DoubleCheck implements ComponentFactory {
    private final Supplier<Object> factory;
    private Object value;

    public DoubleCheck(Supplier<Object> factory) {
        this.factory = factory;
    }

    @Override
    public synchronized Object provide() {
        if (value == null) {
            value = factory.get();
        }
        return value;
    }
}
