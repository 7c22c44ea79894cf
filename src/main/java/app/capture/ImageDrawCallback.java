package app.capture;

import java.util.Set;

import org.json.JSONObject;

import app.nativead.NativeAdStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Takes whether a web image drew. Kind 0 resolves the call on success and otherwise sends an event
 * under key. Kind 1 always resolves, and records key only on success.
 */
public final class ImageDrawCallback implements Function1 {
    public final int kind;
    public final NativeAdStep callback;
    public final NativeUiEngine engine;
    public final String key;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = this.key;
        NativeUiEngine nativeUiEngine = this.engine;
        NativeAdStep resultCallback = this.callback;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (this.kind) {
            case 0:
                if (booleanValue) {
                    JSONObject jSONObject = new JSONObject();
                    resultCallback.invoke(jSONObject);
                } else {
                    JSONObject jSONObject2 = new JSONObject();
                    // On failure resultCallback is not invoked here. The event carries the
                    // outcome.
                    nativeUiEngine.sendEvent(str, "Web image did not draw", jSONObject2);
                }
                return Unit.INSTANCE;
            default:
                if (booleanValue) {
                    Set set = nativeUiEngine.pendingViews;
                    // On success key must be non-null, or checkNotNull throws before anything is
                    // recorded.
                    Intrinsics.checkNotNull(str);
                    set.add(str);
                    nativeUiEngine.lastUrl = str;
                }
                JSONObject jSONObject3 = new JSONObject();
                resultCallback.invoke(jSONObject3);
                return Unit.INSTANCE;
        }
    }

    public ImageDrawCallback(NativeAdStep resultCallback, NativeUiEngine nativeUiEngine, String str) {
        this.kind = 0;
        this.callback = resultCallback;
        this.engine = nativeUiEngine;
        this.key = str;
    }

    public ImageDrawCallback(NativeUiEngine nativeUiEngine, String str, NativeAdStep resultCallback) {
        this.kind = 1;
        this.engine = nativeUiEngine;
        this.key = str;
        this.callback = resultCallback;
    }
}
