/*
 * Adapter for the WebView's visual-state completion. It calls VisualStateHelper.finishWait with
 * drawn set to true, sharing the flag, handler and timeout holder with the timeout runnable, so
 * only the first of the two reports. requestId is not used.
 */
package app.capture;

import android.os.Handler;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class VisualStateCallback extends WebView.VisualStateCallback {
    public final Function1 callback;
    public final Function0 condition;
    public final Handler handler;
    public final Ref.ObjectRef listener;
    public final Ref.BooleanRef state;
    public final WebView webView;

    public VisualStateCallback(Ref.BooleanRef state, Handler handler, Ref.ObjectRef listener, WebView webView, Function0 condition, Function1 callback) {
        this.state = state;
        this.handler = handler;
        this.listener = listener;
        this.webView = webView;
        this.condition = condition;
        this.callback = callback;
    }

    @Override // android.webkit.WebView.VisualStateCallback
    public final void onComplete(long requestId) {
        Function1 function = this.callback;
        VisualStateHelper.finishWait(this.state, this.handler, this.listener, this.webView, this.condition, function, true);
    }
}
