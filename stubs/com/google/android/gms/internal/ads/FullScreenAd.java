/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): what every full-screen ad shares. A
 * load answers on the main thread, with an error for a missing or malformed ad unit id and with an
 * ad otherwise. Show reports showed, impression and the paid event, the reward for rewarded ads,
 * then the user's dismissal; an ad shows once, and only over a live activity.
 */
package com.google.android.gms.internal.ads;

import adsclient.AdClientBridge;
import adsclient.ResponseData;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.AdError;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class FullScreenAd {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");
    public static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    /** The reward that the stand-in's rewarded units grant, as Google's sample units do. */
    static final String REWARD_TYPE = "Reward";
    static final int REWARD_AMOUNT = 10;
    /** The stand-in's revenue estimate for one impression. */
    public static final long VALUE_MICROS = 1000L;

    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    protected final String adUnitId;
    protected final ResponseData response = new ResponseData(UUID.randomUUID().toString(), ADAPTER);
    protected OnPaidEventListener paidListener;
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(response);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Checks the ad unit id and answers on the main thread. */
    protected static <A> void load(Context context, String adUnitId, AdRequest request, Function<String, A> create, AdLoadCallback<A> callback) {
        if (context == null || request == null) {
            throw new IllegalArgumentException("Context and AdRequest cannot be null.");
        }
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID."));
            } else if (!AD_UNIT_ID.matcher(adUnitId).matches()) {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId));
            } else {
                callback.onAdLoaded(create.apply(adUnitId));
            }
        });
    }

    protected final void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback content = contentCallback != null ? contentCallback : new FullScreenContentCallback() {};
        if (shown) {
            content.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", AdError.DOMAIN));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            content.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_APP_NOT_FOREGROUND, "The ad can not be shown when app is not in foreground.", AdError.DOMAIN));
            return;
        }
        shown = true;
        content.onAdShowedFullScreenContent();
        content.onAdImpression();
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, "USD", VALUE_MICROS));
        }
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItemProxy(REWARD_TYPE, REWARD_AMOUNT));
        }
        // The user closes the ad.
        MAIN.post(content::onAdDismissedFullScreenContent);
    }

    protected final AdClientBridge remote() {
        return () -> response;
    }
}
