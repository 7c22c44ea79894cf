/* Stand-in for the Google Mobile Ads SDK's ad event listener (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public interface AdEventListener {
    void d(AdErrorEvent event);
}
