/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): where a full-screen ad keeps its
 * content callback.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class ContentCallbackHolder {
    public FullScreenContentCallback a;
}
