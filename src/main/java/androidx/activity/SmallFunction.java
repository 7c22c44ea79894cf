package androidx.activity;

import android.view.View;
import android.view.ViewParent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small functions chosen by kind: 4 ignores a result, 5 gives a view's parent when it is a view,
 * else null.
 */
public final class SmallFunction implements Function1 {
    public final int kind;

    public SmallFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 5) {
            ViewParent parent = ((View) arg).getParent();
            return parent instanceof View ? parent : null;
        }
        return Unit.INSTANCE;
    }
}
