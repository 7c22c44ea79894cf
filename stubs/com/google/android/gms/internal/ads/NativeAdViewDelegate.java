/*
 * Stand-in for the Google Mobile Ads SDK's native ad view delegate (the SDK cannot run here): v()
 * destroys the view.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface NativeAdViewDelegate {
    void v() throws RemoteException;
}
