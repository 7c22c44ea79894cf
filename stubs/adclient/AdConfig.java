/* Stand-in for the Google Mobile Ads SDK's configuration (the SDK cannot run here): its flag store. */
package adclient;

public final class AdConfig {
    public static final AdConfig instance = new AdConfig();

    public final adsconfig.AdsClientSettings.FlagStore flags = adsconfig.AdsClientSettings.instance.flagStore;
}
