/* Stand-in for the UMP SDK's instance holder (the SDK cannot run here). */
package com.google.android.gms.internal.consent_sdk;

public class InstanceFactory {
    public final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }
}
