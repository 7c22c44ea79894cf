package app.capture;

import app.nativead.NativeAdStep;

import org.json.JSONObject;

/**
 * Each call hands the writer a new, empty JSONObject.
 */
public final class JsonWriteTask implements ma.a_2 {
    public final int kind;
    public final NativeAdStep writer;

    public JsonWriteTask(NativeAdStep nativeAdStep, int kind) {
        this.kind = kind;
        this.writer = nativeAdStep;
    }

    @Override
    public final Object b() {
        JSONObject jSONObject = new JSONObject();
        // Both kinds do the same thing.
        switch (kind) {
            case 0:
                writer.invoke(jSONObject);
                return y9.u_2.a;
            default:
                writer.invoke(jSONObject);
                return y9.u_2.a;
        }
    }
}
