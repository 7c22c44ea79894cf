package appopen;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * One ad unit's app-open ad and whether it is loading or showing.
 */
public final class AppOpenEntry {
    public final String adUnitId;
    public AppOpenAd ad;
    public boolean loading;
    public boolean showing;

    public AppOpenEntry(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
