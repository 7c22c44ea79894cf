package adrequest;

import ads.AdOptions;
import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request for a call's options; non-personalized ads ask the network for npa=1.
 */
public final class AdRequestFactory {
    private AdRequestFactory() {}

    public static AdRequest create(AdOptions options) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (options.npa) {
            builder.addNetworkExtra("npa", "1");
        }
        return builder.build();
    }
}
