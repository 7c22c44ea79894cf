/*
 * Stand-in for the Google Mobile Ads SDK's BaseAdView (the SDK cannot run here). The banner takes
 * the standard banner size, 320x50 dp, unless its layout asks for another. A load answers on the
 * main thread through the ad listener, once the view has been laid out: an error for a missing or
 * malformed ad unit id, else loaded, then the impression and the paid event.
 */
package ads;

import adsclient.ResponseData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import java.util.UUID;
import java.util.regex.Pattern;
import request.AdRequestData;
import x3.c_2;
import x3.m_2;

public abstract class BaseBannerView extends FrameLayout {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");
    private static final long VALUE_MICROS = 1000L;
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private c_2 adListener;
    private OnPaidEventListener paidListener;
    private ResponseData response;
    private boolean paused;
    private boolean destroyed;

    protected BaseBannerView(Context context) {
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

    public void setAdListener(c_2 listener) {
        this.adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseDetails getResponseInfo() {
        return response == null ? null : new ResponseDetails(response);
    }

    public boolean isPaused() {
        return paused;
    }

    public void loadAd(AdRequestData request) {
        main.post(() -> afterLayout(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.b(new m_2(m_2.ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID."));
            } else if (!AD_UNIT_ID.matcher(adUnitId).matches()) {
                adListener.b(new m_2(m_2.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId));
            } else {
                response = new ResponseData(UUID.randomUUID().toString(), "com.google.ads.mediation.admob.AdMobAdapter");
                adListener.d();
                adListener.c();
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
