package ads;

import app.errors.FailurePayload;
import app.events.EventEmitter;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import java.util.LinkedHashMap;
import com.google.android.gms.ads.LoadAdError;

/**
 * What the load callbacks of full-screen ads share: a loaded ad waits in its cache under its ad
 * unit id and the call resolves with that id; a failed load is reported and rejects the call.
 */
public final class LoadCallbacks {
    private LoadCallbacks() {}

    public static void loaded(LinkedHashMap cache, String adUnitId, Object ad, EventEmitter emitter, String event, PluginCall call) {
        cache.put(adUnitId, ad);
        JSObject info = new JSObject().put("adUnitId", adUnitId);
        emitter.notifyEvent(event, info);
        call.resolve(info);
    }

    public static void failed(LoadAdError error, EventEmitter emitter, String event, PluginCall call) {
        emitter.notifyEvent(event, new FailurePayload(error.getMessage(), error.getCode()));
        call.reject(error.getMessage(), String.valueOf(error.getCode()), null, null);
    }
}
