/* Stand-in for the UMP SDK's component provider (the SDK cannot run here). */
package com.google.android.gms.internal.consent_sdk;

public interface ComponentProvider {
    Object provide();
}
