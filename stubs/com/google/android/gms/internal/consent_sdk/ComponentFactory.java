/* Stand-in for the UMP SDK's component factory (the SDK cannot run here). */
package com.google.android.gms.internal.consent_sdk;

public interface ComponentFactory extends ComponentProvider {}
