/* Stand-in for the Google Mobile Ads SDK's character matcher (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public abstract class CharMatcher {
    /** Whether [c] matches. */
    public abstract boolean a(char c);
}
