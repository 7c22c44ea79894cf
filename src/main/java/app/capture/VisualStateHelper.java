/*
 * Two waits run on the main thread. startVisualStateWait checks that the WebView is attached,
 * shown and that the condition holds. It then posts a 2000 ms timeout and requests a visual-state
 * callback. Whichever finishes first goes through finishWait, which cancels the timeout and
 * reports ready only if drawn and the checks still pass. finishDraw ends the draw stage in the
 * same one-shot way, using its own flag.
 */
package app.capture;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.nativead.NativeAdStep;

public final class VisualStateHelper {
    public static final VisualStateHelper INSTANCE = new VisualStateHelper();

    /**
     * The flag means "done" here: false while waiting, set to true on completion. In finishWait
     * the same kind of flag means "pending" and is cleared instead.
     */
    public static final void finishDraw(Ref.BooleanRef oneShot, final ViewTreeObserver viewTreeObserver, Ref.ObjectRef holder, Function1 function, WebView webView, Function0 supplier, boolean drawn) {
        boolean ready = false;
        if (oneShot.element) {
            return;
        }
        oneShot.element = true;
        if (viewTreeObserver.isAlive()) {
            Object onDrawListener = holder.element;
            if (onDrawListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
            // Unregisters the draw listener so later draws do not re-post work.
            viewTreeObserver.removeOnDrawListener((ViewTreeObserver.OnDrawListener) onDrawListener);
        }
        // Unlike finishWait, this checks neither isShown nor calls invalidate. The supplier is not
        // called when drawn is false or the view is detached.
        if (drawn && webView.isAttachedToWindow() && ((Boolean) supplier.invoke()).booleanValue()) {
            ready = true;
        }
        function.invoke(Boolean.valueOf(ready));
    }

    /**
     * Waits for the WebView's next visual state, then for a real draw (250 ms fallback), and
     * reports whether the condition still holds.
     */
    public static void draw(WebView webView, Function0 condition, Function1 callback) {
        startVisualStateWait(webView, condition, new NativeAdStep(webView, condition, callback));
    }

    public static void startVisualStateWait(WebView webView, Function0 supplier, Function1 function) {
        // Must run on the main thread.
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Ref.BooleanRef oneShot = new Ref.BooleanRef();
        // True means the wait is pending; finishWait clears it, so the first of the callback and
        // the timeout wins.
        oneShot.element = true;
        Ref.ObjectRef holder = new Ref.ObjectRef();
        // A kind-2 VisualStateRunnable serves as the timeout and calls finishWait with drawn set
        // to false.
        holder.element = new VisualStateRunnable(oneShot, handler, holder, webView, supplier, function);
        if (webView.isAttachedToWindow() && webView.isShown() && ((Boolean) supplier.invoke()).booleanValue()) {
            Runnable runnable = (Runnable) holder.element;
            if (runnable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeout");
                throw null;
            } else {
                // If no visual-state callback arrives within 2000 ms, the timeout reports false.
                handler.postDelayed(runnable, 2000L);
                try {
                    webView.postVisualStateCallback(0L, new VisualStateCallback(oneShot, handler, holder, webView, supplier, function));
                    return;
                } catch (RuntimeException e) {
                    // If posting the request throws, the wait ends at once with false, and
                    // finishWait removes the timeout posted just above.
                    finishWait(oneShot, handler, holder, webView, supplier, function, false);
                    return;
                }
            }
        }
        // Detached, hidden or a false condition reports false immediately. Removing the unposted
        // timeout there does no harm.
        finishWait(oneShot, handler, holder, webView, supplier, function, false);
    }

    public static final void finishWait(Ref.BooleanRef oneShot, Handler handler, Ref.ObjectRef holder, WebView webView, Function0 supplier, Function1 function, boolean drawn) {
        if (!oneShot.element) {
            return;
        }
        oneShot.element = false;
        Object runnable = holder.element;
        if (runnable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeout");
            throw null;
        }
        handler.removeCallbacks((Runnable) runnable);
        boolean ready = false;
        // The checks are repeated at completion because the view or the condition may have changed
        // during the wait.
        if (drawn && webView.isAttachedToWindow() && webView.isShown() && ((Boolean) supplier.invoke()).booleanValue()) {
            ready = true;
        }
        if (ready) {
            // Requests a redraw of the WebView, so a draw pass follows a ready result.
            webView.invalidate();
        }
        function.invoke(Boolean.valueOf(ready));
    }
}
