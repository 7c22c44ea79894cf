/* Stand-in for a Google Mobile Ads SDK flag (the SDK cannot run here): debug-log updates are off. */
package com.google.android.gms.internal.ads;

public final class DebugLogFlag {
    public static final DebugLogFlag a = new DebugLogFlag(Boolean.FALSE);

    private final Object value;

    public DebugLogFlag(Object value) {
        this.value = value;
    }

    public Object r() {
        return value;
    }
}
