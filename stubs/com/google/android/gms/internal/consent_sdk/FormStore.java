/* Stand-in for a UMP SDK component (the SDK cannot run here). */
package com.google.android.gms.internal.consent_sdk;

public class FormStore {}
