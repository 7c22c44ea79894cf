/* Stand-in for the Google Mobile Ads SDK's future callback (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public interface FutureCallback {
    /** The future succeeded with [result]. */
    void e(Object result);

    /** The future failed. */
    void G(Throwable error);
}
