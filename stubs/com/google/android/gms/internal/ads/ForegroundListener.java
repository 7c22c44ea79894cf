/* Stand-in for the Google Mobile Ads SDK's app foreground listener (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public interface ForegroundListener {
    /** The app went to the foreground (true) or the background (false). */
    void a(boolean foreground);
}
