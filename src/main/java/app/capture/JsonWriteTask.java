/*
 * Passes a new empty JSONObject to the NativeAdStep on each invoke and returns Unit; both branches
 * do the same, so kind does not change the result.
 */
package app.capture;

import app.nativead.NativeAdStep;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class JsonWriteTask implements Function0 {
    public final int kind;
    public final NativeAdStep writer;

    public JsonWriteTask(NativeAdStep nativeAdStep, int kind) {
        this.kind = kind;
        this.writer = nativeAdStep;
    }

    @Override
    public final Object invoke() {
        JSONObject json = new JSONObject();
        switch (kind) {
            case 0:
                writer.invoke(json);
                return Unit.INSTANCE;
            default:
                writer.invoke(json);
                return Unit.INSTANCE;
        }
    }
}
