package purchases;

import android.webkit.WebView;
import app.capture.VisualStateHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import runtime.LambdaReference;

/**
 * The function reference VisualStateHelper::draw: waits for the WebView's next visual state and
 * draw, then reports whether the condition still holds.
 */
public final class DrawFunction extends LambdaReference implements Function3 {
    public final int kind;

    public DrawFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object webView, Object condition, Object callback) {
        VisualStateHelper.draw((WebView) webView, (Function0) condition, (Function1) callback);
        return Unit.INSTANCE;
    }
}
