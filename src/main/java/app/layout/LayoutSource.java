package app.layout;

import app.capture.CopyRequest;
import app.capture.NativeUiEngine;
import app.capture.PartialScreenshotManager;
import java.util.Map;
import kotlin.jvm.functions.Function0;

/**
 * Suppliers of the native-UI bridge, chosen by kind: 3 gives the clipped rectangles of an
 * engine's matched views, 4 tells whether a composited overlay request is still the one shown.
 */
public final class LayoutSource implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object target;

    public LayoutSource(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (kind == 3) {
            return ((NativeUiEngine) owner).computeClippedRects((Map) target);
        }
        PartialScreenshotManager manager = (PartialScreenshotManager) owner;
        return !manager.closed && manager.overlay == (CopyRequest) target;
    }
}
