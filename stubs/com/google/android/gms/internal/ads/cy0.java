/* Stand-in for the Google Mobile Ads SDK's offline storage access (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class cy0 {
    private boolean idle;

    public static cy0 f(Context context) {
        return new cy0();
    }

    /** Marks the storage idle or busy. */
    public void c(boolean idle) {
        this.idle = idle;
    }
}
