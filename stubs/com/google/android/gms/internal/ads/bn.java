/* Stand-in for a Google Mobile Ads SDK flag (the SDK cannot run here): debug-log updates are off. */
package com.google.android.gms.internal.ads;

public final class bn {
    public static final bn a = new bn(Boolean.FALSE);

    private final Object value;

    public bn(Object value) {
        this.value = value;
    }

    public Object r() {
        return value;
    }
}
