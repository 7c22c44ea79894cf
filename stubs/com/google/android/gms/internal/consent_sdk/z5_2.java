/* Stand-in for the UMP SDK's instance holder (the SDK cannot run here). */
package com.google.android.gms.internal.consent_sdk;

public class z5_2 {
    public final Object b;

    public z5_2(Object instance) {
        this.b = instance;
    }
}
