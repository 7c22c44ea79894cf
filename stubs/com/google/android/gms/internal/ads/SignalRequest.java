/* Stand-in for a Google Mobile Ads SDK signal request (the SDK cannot run here): its ad unit. */
package com.google.android.gms.internal.ads;

public final class SignalRequest {
    public final String adUnitId;

    public SignalRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
