/*
 * Runnable with three modes. Kind 0 ends the draw stage through finishDraw with drawn set to true,
 * and is posted by WebViewDrawListener. Kind 1 ends it with drawn set to false. Kind 2 is the
 * visual-state timeout and calls finishWait with drawn set to false. target holds the
 * ViewTreeObserver for kinds 0 and 1 and the Handler for kind 2, and run casts it to match.
 */
package app.capture;

import android.os.Handler;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class VisualStateRunnable implements Runnable {
    public final int kind;
    public final Function0 condition;
    public final WebView webView;
    public final Function1 callback;
    public final Ref.BooleanRef done;
    public final Object target;
    public final Ref.ObjectRef ref;

    /**
     * Intended for kinds 0 and 1, since run casts target to a ViewTreeObserver for those kinds.
     */
    public VisualStateRunnable(Ref.BooleanRef oneShot, ViewTreeObserver viewTreeObserver, Ref.ObjectRef holder, Function1 function, WebView webView, Function0 supplier, int kind) {
        this.kind = kind;
        this.done = oneShot;
        this.target = viewTreeObserver;
        this.ref = holder;
        this.callback = function;
        this.webView = webView;
        this.condition = supplier;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                VisualStateHelper.finishDraw(this.done, (ViewTreeObserver) this.target, this.ref, this.callback, this.webView, this.condition, true);
                return;
            case 1:
                VisualStateHelper.finishDraw(this.done, (ViewTreeObserver) this.target, this.ref, this.callback, this.webView, this.condition, false);
                return;
            default:
                // finishWait takes the condition before the callback, the reverse of finishDraw's
                // order.
                VisualStateHelper.finishWait(this.done, (Handler) this.target, this.ref, this.webView, this.condition, this.callback, false);
                return;
        }
    }

    /**
     * Always builds kind 2, the timeout for startVisualStateWait.
     */
    public VisualStateRunnable(Ref.BooleanRef oneShot, Handler handler, Ref.ObjectRef holder, WebView webView, Function0 supplier, Function1 function) {
        this.kind = 2;
        this.done = oneShot;
        this.target = handler;
        this.ref = holder;
        this.webView = webView;
        this.condition = supplier;
        this.callback = function;
    }
}
