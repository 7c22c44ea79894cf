/*
 * Stand-in for the Google Mobile Ads SDK's remote full-screen ad (the SDK cannot run here).
 */
package com.google.android.gms.internal.ads;

import adsclient.ResponseData;
import android.os.RemoteException;

public interface ew {
    ResponseData s() throws RemoteException;
}
