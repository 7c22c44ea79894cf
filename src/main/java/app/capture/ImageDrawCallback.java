/*
 * Reacts to a Boolean telling whether a draw succeeded. The first constructor sets kind 0: on
 * success it passes an empty JSON object to the callback, and on failure it sends an error event
 * for the key without calling back. The second constructor sets kind 1: on success it adds the key
 * to pendingViews and stores it as lastUrl, and it calls back with an empty object either way.
 */
package app.capture;

import java.util.Set;

import org.json.JSONObject;

import app.nativead.NativeAdStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageDrawCallback implements Function1 {
    public final int kind;
    public final NativeAdStep callback;
    public final NativeUiEngine engine;
    public final String key;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object drew) {
        NativeAdStep resultCallback = this.callback;
        // The argument must be a non-null Boolean; anything else fails here.
        boolean succeeded = ((Boolean) drew).booleanValue();
        switch (this.kind) {
            case 0:
                if (succeeded) {
                    resultCallback.invoke(new JSONObject());
                } else {
                    engine.sendEvent(key, "Web image did not draw", new JSONObject());
                }
                return Unit.INSTANCE;
            default:
                if (succeeded) {
                    Set set = engine.pendingViews;
                    // In kind 1 the key must be non-null when the draw succeeded, or checkNotNull
                    // throws.
                    Intrinsics.checkNotNull(key);
                    set.add(key);
                    engine.lastUrl = key;
                }
                resultCallback.invoke(new JSONObject());
                return Unit.INSTANCE;
        }
    }

    public ImageDrawCallback(NativeAdStep resultCallback, NativeUiEngine engine, String key) {
        this.kind = 0;
        this.callback = resultCallback;
        this.engine = engine;
        this.key = key;
    }

    public ImageDrawCallback(NativeUiEngine engine, String key, NativeAdStep resultCallback) {
        this.kind = 1;
        this.engine = engine;
        this.key = key;
        this.callback = resultCallback;
    }
}
