/* Stand-in for the Google Mobile Ads SDK's ad the signals are for (the SDK cannot run here). */
package ads;

public final class BannerAd {
    public final String adUnitId;

    public BannerAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
