package app.callback;

import android.view.View;
import app.capture.NativeUiEngine;
import java.util.Map;
import kotlin.jvm.functions.Function0;

/**
 * Suppliers chosen by kind: 1 gives the captured views when none of them is transformed, else
 * null; 4 gives its view.
 */
public final class FileCallback implements Function0 {
    public final int kind;
    public final Object target;

    public FileCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (kind == 1) {
            Map<?, ?> views = (Map<?, ?>) target;
            for (Object view : views.values()) {
                if (!NativeUiEngine.isUntransformed((View) view)) {
                    return null;
                }
            }
            return views;
        }
        return target;
    }
}
