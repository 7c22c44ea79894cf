/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder (the SDK cannot run here):
 * the test devices come from the global request configuration.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.internal.ads.DeviceMatcher;
import java.util.List;

public final class AdRequest {
    public static final class Builder {
        private final List<String> testDeviceIds = MobileAds.getTestDeviceIds();
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtra(String key, String value) {
            networkExtras.putString(key, value);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    private final DeviceMatcher testDevices;
    public final Bundle networkExtras;

    private AdRequest(Builder builder) {
        this.testDevices = new DeviceMatcher(builder.testDeviceIds);
        this.networkExtras = builder.networkExtras;
    }

    public boolean isTestDevice(Context context) {
        return testDevices.a(context);
    }
}
