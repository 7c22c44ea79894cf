/* Stand-in for the Google Mobile Ads SDK's client settings (the SDK cannot run here). */
package adsconfig;

import com.google.android.gms.internal.ads.AdsFlag;

public final class AdsClientSettings {
    public static final AdsClientSettings instance = new AdsClientSettings();

    public final FlagStore flagStore = new FlagStore();

    public static final class FlagStore {
        public Object get(AdsFlag flag) {
            return flag.defaultValue;
        }
    }
}
