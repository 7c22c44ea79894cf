/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (the SDK cannot run here).
 */
package request;

import android.os.Bundle;

public final class AdRequestData {
    public final DeviceMatcher a;
    public final Bundle networkExtras;

    public AdRequestData(RequestSpec spec) {
        this.a = new DeviceMatcher(spec.testDeviceIds);
        this.networkExtras = spec.networkExtras;
    }
}
