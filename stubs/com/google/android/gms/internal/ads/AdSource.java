/* Stand-in for a Google Mobile Ads SDK ad source (the SDK cannot run here): its context {@link #a}. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdSource {
    public final Context a;

    public AdSource(Context context) {
        this.a = context;
    }
}
