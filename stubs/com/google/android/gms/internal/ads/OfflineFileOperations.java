/* Stand-in for the Google Mobile Ads SDK's offline file operations (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class OfflineFileOperations {
    public static OfflineFileOperations f(Context context) {
        return new OfflineFileOperations();
    }

    /** Drops the pending offline files; there are none here. */
    public void g() {}
}
