package ads;

import com.getcapacitor.PluginCall;

/**
 * The options of an ad call: a is the ad unit id, d tells whether to load a testing ad in its
 * place, and b() is the testing ad unit for the kind of ad.
 */
public final class AdOptions {
    public final String a;
    public final boolean d;
    public final boolean npa;
    public final String position;
    public final int margin;
    private final String testingAdId;

    public AdOptions(PluginCall call, String testingAdId) {
        this.a = call.getString("adId", "");
        this.d = call.getBoolean("isTesting", false);
        this.npa = call.getBoolean("npa", false);
        this.position = call.getString("position", "BOTTOM_CENTER");
        this.margin = call.getInt("margin", 0);
        this.testingAdId = testingAdId;
    }

    public String b() {
        return testingAdId;
    }
}
