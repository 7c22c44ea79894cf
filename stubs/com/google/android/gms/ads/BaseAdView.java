/*
 * Stand-in for the Google Mobile Ads SDK's BaseAdView (the SDK cannot run here). The banner takes
 * the standard banner size, 320x50 dp, unless its layout asks for another. A load answers on the
 * main thread through the ad listener, once the view has been laid out: an error for a missing or
 * malformed ad unit id, else loaded, then the impression and the paid event.
 */
package com.google.android.gms.ads;

import adsclient.ResponseData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import java.util.UUID;
import java.util.regex.Pattern;
import com.google.android.gms.ads.AdRequest;

public abstract class BaseAdView extends FrameLayout {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");
    private static final long VALUE_MICROS = 1000L;
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseData response;
    private boolean paused;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(WIDTH_DP * density));
        setMinimumHeight(Math.round(HEIGHT_DP * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return response == null ? null : new ResponseInfo(response);
    }

    public boolean isPaused() {
        return paused;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> afterLayout(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID."));
            } else if (!AD_UNIT_ID.matcher(adUnitId).matches()) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId));
            } else {
                response = new ResponseData(UUID.randomUUID().toString(), "com.google.ads.mediation.admob.AdMobAdapter");
                adListener.onAdLoaded();
                adListener.onAdImpression();
                if (paidListener != null) {
                    paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, "USD", VALUE_MICROS));
                }
            }
        }));
    }

    /** Runs answer on the main thread once the view has been laid out. */
    private void afterLayout(Runnable answer) {
        if (isLaidOut() && !isLayoutRequested()) {
            answer.run();
            return;
        }
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                main.post(answer);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
