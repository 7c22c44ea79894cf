/* Stand-in for the Google Mobile Ads SDK's ad request (the SDK cannot run here). */
package adclient;

import android.os.BaseBundle;

public final class AdRequestData {
    public BaseBundle extras;
    public AdInfoData info;
    public String adString;
}
