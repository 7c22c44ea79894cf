package ads;

import com.getcapacitor.PluginCall;

/**
 * The options of an ad call: the ad unit id, whether to load a testing ad in its place, and the
 * testing ad unit for the kind of ad.
 */
public final class AdOptions {
    public final String adId;
    public final boolean isTesting;
    public final boolean npa;
    public final String position;
    public final int margin;
    private final String testingAdId;

    public AdOptions(PluginCall call, String testingAdId) {
        this.adId = call.getString("adId", "");
        this.isTesting = call.getBoolean("isTesting", false);
        this.npa = call.getBoolean("npa", false);
        this.position = call.getString("position", "BOTTOM_CENTER");
        this.margin = call.getInt("margin", 0);
        this.testingAdId = testingAdId;
    }

    public String testingAdId() {
        return testingAdId;
    }
}
