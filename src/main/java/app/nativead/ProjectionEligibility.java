/*
 * Decides whether a projection may draw a still image of a native ad, returning a Boolean from
 * invoke. The owner must still hold the ad key and have an opaque background. The media must have
 * no video, and the view's area must be positive and at most 2,000,000 pixels.
 */
package app.nativead;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.MediaContent;

import kotlin.jvm.functions.Function0;

public final class ProjectionEligibility implements Function0 {
    public final NativeAdPlugin manager;
    public final String adKey;
    public final NativeAdState owner;
    public final NativeAd nativeAd;
    public final NativeAdView view;

    public ProjectionEligibility(NativeAdPlugin manager, String adKey, NativeAdState owner, NativeAd nativeAd,
            NativeAdView view) {
        this.manager = manager;
        this.adKey = adKey;
        this.owner = owner;
        this.nativeAd = nativeAd;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // An image may be drawn only for the current opaque, non-video ad
        // whose view has a bounded, non-empty size.
        boolean canDrawAdImage =
                manager.nativeAds.get(adKey) == owner
                        && owner.opaqueBackground;
        if (!canDrawAdImage) {
            return false;
        }
        MediaContent media = nativeAd.getMediaContent();
        if (media != null && media.hasVideoContent()) {
            return false;
        }
        View view = this.view;
        int width = view.getWidth();
        int height = view.getHeight();
        // Area is computed as a long so large sides cannot overflow int. For example, 1000 by 2000
        // is exactly 2,000,000 and passes, while 1000 by 2001 fails.
        return width > 0 && height > 0 && (long) width * height <= 2000000L;
    }
}
