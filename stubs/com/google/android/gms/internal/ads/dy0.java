/* Stand-in for the Google Mobile Ads SDK's offline file operations (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class dy0 {
    public static dy0 f(Context context) {
        return new dy0();
    }

    /** Drops the pending offline files; there are none here. */
    public void g() {}
}
