/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest.Builder (the SDK cannot run here).
 */
package request;

import android.os.Bundle;
import com.google.android.gms.ads.MobileAds;
import java.util.List;

public final class RequestSpec {
    public final int kind;
    public final List<String> testDeviceIds = MobileAds.getTestDeviceIds();
    public final Bundle networkExtras = new Bundle();

    public RequestSpec(int kind) {
        this.kind = kind;
    }

    public RequestSpec addNetworkExtra(String key, String value) {
        networkExtras.putString(key, value);
        return this;
    }
}
