/* Stand-in for the Google Mobile Ads SDK's client config (the SDK cannot run here): its flag store. */
package adsclient;

public final class AdsClientConfig {
    public static final AdsClientConfig INSTANCE = new AdsClientConfig();

    public final adsconfig.AdsClientSettings.FlagStore flags = adsconfig.AdsClientSettings.instance.flagStore;
}
