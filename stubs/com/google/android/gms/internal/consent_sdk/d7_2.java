/* Stand-in for the UMP SDK's component factory (the SDK cannot run here). */
package com.google.android.gms.internal.consent_sdk;

public interface d7_2 extends e7_2 {}
