package app.nativead;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import d4.m2_2;

import kotlin.jvm.functions.Function0;

/**
 * Returns a Boolean. It applies the same 2,000,000-pixel cap that SnapshotTask uses.
 */
public final class ProjectionEligibility implements Function0 {
    public final NativeAdPlugin manager;
    public final String adKey;
    public final NativeAdState owner;
    public final NativeAd adRequest;
    public final NativeAdView view;

    public ProjectionEligibility(NativeAdPlugin manager, String adKey, NativeAdState owner, NativeAd adRequest,
            NativeAdView view) {
        this.manager = manager;
        this.adKey = adKey;
        this.owner = owner;
        this.adRequest = adRequest;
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
        m2_2 media = adRequest.getMediaContent();
        // A null media object does not block drawing.
        if (media != null && media.a()) {
            return false;
        }
        View view = this.view;
        int width = view.getWidth();
        int height = view.getHeight();
        // Multiplying as long avoids int overflow. 1080×1850 = 1,998,000 passes, while 1080×1860 =
        // 2,008,800 fails.
        return width > 0 && height > 0 && (long) width * height <= 2000000L;
    }
}
