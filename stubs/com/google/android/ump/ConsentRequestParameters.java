/*
 * Stand-in for the UMP SDK's ConsentRequestParameters (the SDK cannot run here). Debug geography:
 * 0 disabled, 1 EEA, 2 not EEA.
 */
package com.google.android.ump;

import java.util.List;

public final class ConsentRequestParameters {
    public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
    public static final int DEBUG_GEOGRAPHY_EEA = 1;

    public final int debugGeography;
    public final List<String> testDeviceHashedIds;
    public final boolean tagForUnderAgeOfConsent;

    public ConsentRequestParameters(int debugGeography, List<String> testDeviceHashedIds, boolean tagForUnderAgeOfConsent) {
        this.debugGeography = debugGeography;
        this.testDeviceHashedIds = testDeviceHashedIds;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }
}
