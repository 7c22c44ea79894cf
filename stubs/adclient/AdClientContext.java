/* Stand-in for the Google Mobile Ads SDK's client context (the SDK cannot run here): its flag store. */
package adclient;

public final class AdClientContext {
    public static final AdClientContext INSTANCE = new AdClientContext();

    public final adsconfig.AdsClientSettings.FlagStore flags = adsconfig.AdsClientSettings.instance.flagStore;
}
