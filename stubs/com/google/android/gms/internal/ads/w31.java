/* Stand-in for the Google Mobile Ads SDK's character matchers (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public final class w31 {
    /** Matches no character. */
    public static final t31 b = new t31() {
        @Override
        public boolean a(char c) {
            return false;
        }
    };

    private w31() {}
}
