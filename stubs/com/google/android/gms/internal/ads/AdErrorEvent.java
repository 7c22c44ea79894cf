/* Stand-in for a Google Mobile Ads SDK ad error event (the SDK cannot run here): its mode and error. */
package com.google.android.gms.internal.ads;

public final class AdErrorEvent {
    public final int mode;
    public final adclient.AdErrorInfo error;

    public AdErrorEvent(int mode, adclient.AdErrorInfo error) {
        this.mode = mode;
        this.error = error;
    }
}
