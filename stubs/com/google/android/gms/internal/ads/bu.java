/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd (the SDK cannot run here): b() headline,
 * a() body, f() advertiser, g() call to action, c the icon, h() the media content, c() the
 * response info, e() destroys it, and a takes the paid-event listener. The stand-in serves a test
 * creative; the native video sample unit serves one with video. Once its view is attached the ad
 * records an impression and its revenue; a tap on the call to action is a click that opens the
 * advertiser's page, which the user later closes.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.ResponseInfo;
import adsclient.ResponseData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import d4.m2_2;
import d4.t2_2;
import java.util.UUID;
import com.google.android.gms.ads.AdListener;

public final class bu {
    public static final String NATIVE_VIDEO_SAMPLE_UNIT = "ca-app-pub-3940256099942544/1044960115";

    /** The ad's delegate: t2 takes the paid-event listener. */
    public static final class Delegate {
        OnPaidEventListener paidListener;

        public void t2(t2_2 holder) {
            paidListener = holder.listener;
        }
    }

    public final Delegate a = new Delegate();
    public final uu c = new uu(new ColorDrawable(Color.rgb(66, 133, 244)));
    private final String adUnitId;
    private final AdListener adListener;
    private final ResponseData response = new ResponseData(UUID.randomUUID().toString(), FullScreenAd.ADAPTER);
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean impressionRecorded;
    private boolean destroyed;

    public bu(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String b() {
        return "Stand-in native ad";
    }

    public String a() {
        return "Served by the ads stand-in for " + adUnitId;
    }

    public String f() {
        return "Stand-in advertiser";
    }

    public String g() {
        return "Open";
    }

    public m2_2 h() {
        return new m2_2(NATIVE_VIDEO_SAMPLE_UNIT.equals(adUnitId));
    }

    public ResponseInfo c() {
        return new ResponseInfo(response);
    }

    public void e() {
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
            if (a.paidListener != null) {
                a.paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, "USD", FullScreenAd.VALUE_MICROS));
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
