/*
 * Draw listener for the draw stage. Each onDraw posts a kind-0 VisualStateRunnable to the WebView,
 * so finishDraw runs after the draw pass with drawn set to true and removes this listener through
 * the shared holder.
 */
package app.capture;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class WebViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public final Function0 condition;
    public final Ref.BooleanRef done;
    public final Function1 finish;
    public final Ref.ObjectRef listener;
    public final ViewTreeObserver observer;
    public final WebView webView;

    public WebViewDrawListener(WebView webView, Ref.BooleanRef done, ViewTreeObserver observer, Ref.ObjectRef listener, Function1 finish, Function0 condition) {
        this.webView = webView;
        this.done = done;
        this.observer = observer;
        this.listener = listener;
        this.finish = finish;
        this.condition = condition;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Ref.BooleanRef oneShot = this.done;
        ViewTreeObserver viewTreeObserver = this.observer;
        Ref.ObjectRef holder = this.listener;
        Function1 function = this.finish;
        WebView webView = this.webView;
        Function0 supplier = this.condition;
        // A draw listener may not be removed from inside onDraw, so the work is posted. Extra
        // posts from later draws return early on the shared flag.
        webView.post(new VisualStateRunnable(oneShot, viewTreeObserver, holder, function, webView, supplier, 0));
    }
}
