/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): carries a paid-event listener to the
 * native ad.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.OnPaidEventListener;

public final class PaidEventListenerProxy {
    public final OnPaidEventListener listener;

    public PaidEventListenerProxy(OnPaidEventListener listener) {
        this.listener = listener;
    }
}
