/* Stand-in for a Google Mobile Ads SDK ad source (the SDK cannot run here): its context {@link #a}. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class wi0 {
    public final Context a;

    public wi0(Context context) {
        this.a = context;
    }
}
