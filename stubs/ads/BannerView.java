/*
 * Stand-in for the Google Mobile Ads SDK's AdView (the SDK cannot run here).
 */
package ads;

import android.content.Context;

public final class BannerView extends BaseBannerView {
    public BannerView(Context context) {
        super(context);
    }
}
