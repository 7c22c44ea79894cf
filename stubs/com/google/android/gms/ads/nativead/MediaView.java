/*
 * Stand-in for the Google Mobile Ads SDK's MediaView (the SDK cannot run here).
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
