/*
 * Stand-in for the Google Mobile Ads SDK's OnNativeAdLoadedListener (the SDK cannot run here).
 */
package n4;

import com.google.android.gms.internal.ads.bu;

public interface c_2 {
    void f(bu nativeAd);
}
