/*
 * Stand-in for the UMP SDK's ConsentRequestParameters (the SDK cannot run here). Debug geography:
 * 0 disabled, 1 EEA, 2 not EEA.
 */
package v6;

import java.util.List;

public final class d_2 {
    public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
    public static final int DEBUG_GEOGRAPHY_EEA = 1;

    public final int debugGeography;
    public final List<String> testDeviceHashedIds;
    public final boolean tagForUnderAgeOfConsent;

    public d_2(int debugGeography, List<String> testDeviceHashedIds, boolean tagForUnderAgeOfConsent) {
        this.debugGeography = debugGeography;
        this.testDeviceHashedIds = testDeviceHashedIds;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }
}
