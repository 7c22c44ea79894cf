/*
 * Takes a WebView JavaScript result once, cancels the pending timeout runnable, and reports true
 * only when the result text is exactly "true".
 */
package app.capture;

import android.webkit.ValueCallback;

import androidx.activity.MultiTaskRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class EvalResultCallback implements ValueCallback<String> {
    public final Ref.BooleanRef state;
    public final NativeUiEngine owner;
    public final MultiTaskRunnable timeoutTask;
    public final Function1 callback;

    public EvalResultCallback(Ref.BooleanRef state, NativeUiEngine nativeUiEngine, MultiTaskRunnable timeoutTask, Function1 function) {
        this.state = state;
        this.owner = nativeUiEngine;
        this.timeoutTask = timeoutTask;
        this.callback = function;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String value) {
        // Once the flag is set, the outcome has already been reported and later results are
        // ignored.
        if (this.state.element) {
            return;
        }
        this.state.element = true;
        this.owner.webView.removeCallbacks(this.timeoutTask);
        // evaluateJavascript returns JSON text, so a JS boolean true arrives as "true". The string
        // "true" arrives quoted, and null or any other value gives false.
        this.callback.invoke(Boolean.valueOf(Intrinsics.areEqual(value, "true")));
    }
}
