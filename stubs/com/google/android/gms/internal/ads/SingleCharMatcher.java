/* Stand-in for the Google Mobile Ads SDK's single-character matcher (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public final class SingleCharMatcher extends CharMatcher {
    private final char match;

    public SingleCharMatcher(char match) {
        this.match = match;
    }

    @Override
    public boolean a(char c) {
        return c == match;
    }
}
