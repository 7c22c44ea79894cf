package app.nativead;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.Objects;

import app.capture.NativeUiEngine;
import app.capture.VisualStateRunnable;
import app.capture.WebViewDrawListener;

import org.json.JSONObject;

import y9.u_2;

// kind 0 combines visibility results, kind 1 forwards a placement, kind 2 waits for the WebView to draw
public final class NativeAdStep implements ma.l_2 {
    public final Object callback;

    public final Object target;

    public final Object extra;

    public NativeAdStep(WebView webView, ma.a_2 loadId,
                        ma.l_2 callback) {
        // The WebView constructor always builds kind 2.
        this.kind = 2;
        this.callback = callback;
        this.target = webView;
        this.extra = loadId;
    }

    public NativeAdStep(Object target, Serializable extra, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.callback = callback;
    }

    public final int kind;

    @SuppressWarnings("unchecked")
    u_2 invoke(na.j_2 allSucceeded, na.k_2 pendingCount,
               ma.l_2 visibilityCallback, boolean success) {
        // The flag stays true only while every result so far succeeded. One false clears it for
        // good.
        allSucceeded.a = allSucceeded.a
                && success ? success : false;
        // The callback fires once, on the result that brings the count to zero. With a null
        // callback the results are still counted.
        if (--pendingCount.a == 0 && visibilityCallback != null) {
            visibilityCallback.h(allSucceeded.a);
        }
        return u_2.a;
    }
    u_2 invoke(NativeUiEngine projection, String feedId,
               String loadId, JSONObject placement) {
        // A placement is dropped once the projection is closed or is bound to a different feed.
        if (!projection.closed && Objects.equals(projection.projectionDataKey, feedId)) {
            projection.sendEvent(loadId, null, placement);
        }
        return u_2.a;
    }

    @SuppressWarnings("unchecked")
    u_2 invoke(WebView webView, ma.a_2 loadId,
               ma.l_2 callback, boolean success) {
        // A failed result reports false at once and never waits for a draw.
        if (!success) {
            callback.h(Boolean.FALSE);
            return u_2.a;
        }
        ViewTreeObserver observer = webView.getViewTreeObserver();
        final na.j_2 done = new na.j_2();
        final na.l_2 listener = new na.l_2();
        final WebViewDrawListener drawListener = new WebViewDrawListener(
                webView,
                done,
                observer,
                listener,
                callback,
                loadId);
        // The holder is set before the listener is registered, so it is filled by the time any
        // draw can be delivered.
        listener.a = drawListener;
        observer.addOnDrawListener(drawListener);
        // Invalidating requests a fresh draw, so the listener has a frame to see even when the
        // view is idle.
        webView.invalidate();
        WebView view = webView;
        // The runnable shares the done flag and listener holder with the draw listener, and runs
        // 250 ms later.
        view.postDelayed(
                new VisualStateRunnable(
                    done,
                    observer,
                    listener,
                    callback,
                    view,
                    loadId,
                    1),
                250L);
        return u_2.a;
    }

    @Override
    public final Object h(Object p1) {
        switch (kind) {
            case 0:
                return invoke((na.j_2) target, (na.k_2) extra, (ma.l_2) callback, (boolean) p1);
            case 1:
                return invoke((NativeUiEngine) target, (String) extra, (String) callback, (JSONObject) p1);
            // Any kind other than 0 or 1 takes the WebView path.
            default:
                return invoke((WebView) target, (ma.a_2) extra, (ma.l_2) callback, (boolean) p1);
        }
    }
}
