/* Stand-in for the Google Mobile Ads SDK's character matchers (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public final class CharMatchers {
    /** Matches no character. */
    public static final CharMatcher b = new CharMatcher() {
        @Override
        public boolean a(char c) {
            return false;
        }
    };

    private CharMatchers() {}
}
