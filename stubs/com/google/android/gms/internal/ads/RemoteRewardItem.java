/*
 * Stand-in for the Google Mobile Ads SDK's remote reward item (the SDK cannot run here): k() is
 * the reward type and l() the amount.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface RemoteRewardItem {
    String k() throws RemoteException;

    int l() throws RemoteException;
}
