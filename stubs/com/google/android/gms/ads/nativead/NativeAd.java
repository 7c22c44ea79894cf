/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd (the SDK cannot run here); its delegate takes
 * the paid-event listener. The stand-in serves a test
 * creative; the native video sample unit serves one with video. Once its view is attached the ad
 * records an impression and its revenue; a tap on the call to action is a click that opens the
 * advertiser's page, which the user later closes.
 */
package com.google.android.gms.ads.nativead;

import adsclient.ResponseData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.internal.ads.FullScreenAd;
import com.google.android.gms.internal.ads.NativeAdImage;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.internal.ads.PaidEventListenerProxy;
import java.util.UUID;

public final class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static final String NATIVE_VIDEO_SAMPLE_UNIT = "ca-app-pub-3940256099942544/1044960115";

    /** The ad's delegate: it takes the paid-event listener. */
    public static final class Delegate {
        OnPaidEventListener paidListener;

        public void setPaidEventListener(PaidEventListenerProxy holder) throws RemoteException {
            paidListener = holder.listener;
        }
    }

    public final Delegate delegate = new Delegate();
    public final NativeAdImage icon = new NativeAdImage(new ColorDrawable(Color.rgb(66, 133, 244)));
    private final String adUnitId;
    private final AdListener adListener;
    private final ResponseData response = new ResponseData(UUID.randomUUID().toString(), FullScreenAd.ADAPTER);
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean impressionRecorded;
    private boolean destroyed;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Stand-in native ad";
    }

    public String getBody() {
        return "Served by the ads stand-in for " + adUnitId;
    }

    public String getAdvertiser() {
        return "Stand-in advertiser";
    }

    public String getCallToAction() {
        return "Open";
    }

    public MediaContent getMediaContent() {
        return new MediaContent(NATIVE_VIDEO_SAMPLE_UNIT.equals(adUnitId));
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(response);
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The impression counts once the attached view has been drawn, on the next frame. */
    public void recordImpression() {
        main.post(() -> {
            if (impressionRecorded || destroyed) {
                return;
            }
            impressionRecorded = true;
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (delegate.paidListener != null) {
                delegate.paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, "USD", FullScreenAd.VALUE_MICROS));
            }
        });
    }

    public void recordClick() {
        if (destroyed || adListener == null) {
            return;
        }
        adListener.onAdClicked();
        adListener.onAdOpened();
        main.post(adListener::onAdClosed);
    }
}
