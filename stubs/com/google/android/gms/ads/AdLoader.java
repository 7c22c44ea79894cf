/*
 * Stand-in for the Google Mobile Ads SDK's AdLoader and its Builder (the SDK cannot run here): the
 * builder's remote side takes the native-ad listener and options, the builder the ad listener,
 * and build() makes the loader. A load answers on the main thread: a missing or malformed ad unit
 * id fails, any other loads a native ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.NativeAdLoadedListenerProxy;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import java.util.regex.Pattern;
import com.google.android.gms.ads.AdRequest;

public final class AdLoader {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");

    /** What the loader will ask for. */
    public static final class RemoteBuilder {
        NativeAdLoadedListenerProxy nativeListener;

        public void setNativeAdListener(NativeAdLoadedListenerProxy listener) throws RemoteException {
            nativeListener = listener;
        }

        public void setNativeAdOptions(NativeAdOptionsParcel options) throws RemoteException {
        }
    }

    public static final class Builder {
        public final RemoteBuilder remoteBuilder = new RemoteBuilder();
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, remoteBuilder.nativeListener, adListener);
        }
    }

    private final String adUnitId;
    private final NativeAdLoadedListenerProxy nativeListener;
    private final AdListener adListener;

    private AdLoader(String adUnitId, NativeAdLoadedListenerProxy nativeListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                fail("Missing ad unit ID.");
            } else if (!AD_UNIT_ID.matcher(adUnitId).matches()) {
                fail("Invalid ad unit ID: " + adUnitId);
            } else if (nativeListener != null) {
                nativeListener.listener.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
            }
        });
    }

    private void fail(String message) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, message));
        }
    }
}
