/* Stand-in for the Google Mobile Ads SDK's signal callback (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.RemoteException;

public interface SignalCallback {
    /** The signals are ready: the query, its extras and the request JSON. */
    void N2(String query, Bundle extras, String requestJson) throws RemoteException;

    /** The signals failed with [message]. */
    void b(String message) throws RemoteException;
}
