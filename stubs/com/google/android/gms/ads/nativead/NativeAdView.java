/*
 * Stand-in for the Google Mobile Ads SDK's NativeAdView (the SDK cannot run here). It records the
 * ad's impression once attached with its ad, and a tap on the call-to-action view as a click; b
 * is its delegate, whose v() destroys it.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.NativeAdViewDelegate;

public class NativeAdView extends FrameLayout {
    public final NativeAdViewDelegate b = this::destroy;
    private NativeAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private View mediaView;
    private View adChoicesView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(View view) {
        mediaView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setAdChoicesView(View view) {
        adChoicesView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
        view.setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.recordClick();
            }
        });
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (isAttachedToWindow()) {
            ad.recordImpression();
        }
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.recordImpression();
        }
    }

    public void destroy() {
        nativeAd = null;
        removeAllViews();
    }
}
