/* Stand-in for the Google Mobile Ads SDK's offline storage access (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class OfflineStorageAccess {
    private boolean idle;

    public static OfflineStorageAccess f(Context context) {
        return new OfflineStorageAccess();
    }

    /** Marks the storage idle or busy. */
    public void c(boolean idle) {
        this.idle = idle;
    }
}
