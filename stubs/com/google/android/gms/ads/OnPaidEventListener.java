/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here).
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
