package adrequest;

import ads.AdOptions;
import request.AdRequestData;
import request.RequestSpec;

/**
 * Builds the ad request for a call's options; non-personalized ads ask the network for npa=1.
 */
public final class AdRequestFactory {
    private AdRequestFactory() {}

    public static AdRequestData create(AdOptions options) {
        RequestSpec spec = new RequestSpec(0);
        if (options.npa) {
            spec.addNetworkExtra("npa", "1");
        }
        return new AdRequestData(spec);
    }
}
