/*
 * Packs three kinds of one-argument continuation into a single Function1. Each constructor stores
 * kind-specific objects in target, extra and callback, and invoke(Object) casts them back
 * according to kind before calling the matching overload. The overloads give a countdown that
 * reports once over several results, a guarded placement delivery to a projection, and a wait for
 * the next WebView draw with a 250 ms fallback.
 */
package app.nativead;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.Objects;

import app.capture.NativeUiEngine;
import app.capture.VisualStateRunnable;
import app.capture.WebViewDrawListener;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

// kind 0 combines visibility results, kind 1 forwards a placement, kind 2 waits for the WebView to draw
public final class NativeAdStep implements Function1 {
    public final Object callback;

    public final Object target;

    public final Object extra;

    /**
     * Always builds kind 2, with the WebView as target and the loadId supplier in extra.
     */
    public NativeAdStep(WebView webView, Function0 loadId,
                        Function1 callback) {
        this.kind = 2;
        this.callback = callback;
        this.target = webView;
        this.extra = loadId;
    }

    /**
     * The caller must pass objects whose types match the casts that invoke(Object) performs for
     * the given kind; otherwise the cast fails when the step is invoked.
     */
    public NativeAdStep(Object target, Serializable extra, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.callback = callback;
    }

    public final int kind;

    @SuppressWarnings("unchecked")
    Unit invoke(Ref.BooleanRef allSucceeded, Ref.IntRef pendingCount,
               Function1 visibilityCallback, boolean success) {
        // This keeps a running AND of the results, so a single false sticks. For results true,
        // false, true with a count of 3, the callback gets false.
        allSucceeded.element = allSucceeded.element
                && success ? success : false;
        // The callback fires only on the step that brings the count to exactly zero. Any extra
        // calls drive the count negative and do not fire it again.
        if (--pendingCount.element == 0 && visibilityCallback != null) {
            visibilityCallback.invoke(allSucceeded.element);
        }
        return Unit.INSTANCE;
    }
    Unit invoke(NativeUiEngine projection, String feedId,
               String loadId, JSONObject placement) {
        // The placement is delivered only to a projection that is still open and bound to the same
        // feed id.
        if (!projection.closed && Objects.equals(projection.projectionDataKey, feedId)) {
            projection.sendEvent(loadId, null, placement);
        }
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    Unit invoke(WebView webView, Function0 loadId,
               Function1 callback, boolean success) {
        // On failure the callback gets false at once, and no draw listener is registered.
        if (!success) {
            callback.invoke(Boolean.FALSE);
            return Unit.INSTANCE;
        }
        ViewTreeObserver observer = webView.getViewTreeObserver();
        final Ref.BooleanRef done = new Ref.BooleanRef();
        final Ref.ObjectRef listener = new Ref.ObjectRef();
        final WebViewDrawListener drawListener = new WebViewDrawListener(
                webView,
                done,
                observer,
                listener,
                callback,
                loadId);
        // The holder is filled before registration, so it already refers to the registered
        // listener when the first draw fires.
        listener.element = drawListener;
        observer.addOnDrawListener(drawListener);
        // Invalidating forces a new draw, so the draw listener can fire even if nothing else on
        // the page changes.
        webView.invalidate();
        WebView view = webView;
        // The fallback runs after 250 ms. It receives the same done flag, observer, listener
        // holder and callback as the draw listener, so the two can settle a single completion
        // between them.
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
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return invoke((Ref.BooleanRef) target, (Ref.IntRef) extra, (Function1) callback, (boolean) arg);
            case 1:
                return invoke((NativeUiEngine) target, (String) extra, (String) callback, (JSONObject) arg);
            default:
                // The default branch handles kind 2, and also any other kind value.
                return invoke((WebView) target, (Function0) extra, (Function1) callback, (boolean) arg);
        }
    }
}
