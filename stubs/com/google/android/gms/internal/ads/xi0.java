/* Stand-in for a Google Mobile Ads SDK ad error event (the SDK cannot run here): its mode and error. */
package com.google.android.gms.internal.ads;

public final class xi0 {
    public final int mode;
    public final adclient.AdErrorInfo error;

    public xi0(int mode, adclient.AdErrorInfo error) {
        this.mode = mode;
        this.error = error;
    }
}
