/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): hands a loaded native ad to the app's
 * listener.
 */
package com.google.android.gms.internal.ads;

import n4.c_2;

public final class kp {
    public final c_2 listener;

    public kp(int kind, c_2 listener) {
        this.listener = listener;
    }
}
