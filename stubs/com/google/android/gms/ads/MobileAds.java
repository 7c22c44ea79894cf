/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): the SDK-wide settings, here the test
 * devices that every request carries.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class MobileAds {
    static final List<String> testDeviceIds = new ArrayList<>();

    private MobileAds() {}

    public static synchronized void setTestDeviceIds(List<String> ids) {
        testDeviceIds.clear();
        testDeviceIds.addAll(ids);
    }

    public static synchronized List<String> getTestDeviceIds() {
        return new ArrayList<>(testDeviceIds);
    }
}
