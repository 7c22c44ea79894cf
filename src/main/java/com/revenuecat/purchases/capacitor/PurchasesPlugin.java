package com.revenuecat.purchases.capacitor;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;
import java.util.Map;
import kotlin.Unit;
import org.json.JSONObject;

/** The page's purchases: configure, products, offerings, purchases, customer info and the rest. */
@CapacitorPlugin(name = "Purchases")
public class PurchasesPlugin extends Plugin {
    /** Resolves [call] with [map] as its data. */
    public void resolveWithMap(PluginCall call, Map<String, ?> map) {
        call.resolve(toJs(map));
    }

    /** The customer info listener: the page hears each update. */
    public static Unit d(PurchasesPlugin plugin, Map<String, ?> customerInfo) {
        plugin.notifyListeners("customerInfoUpdated", toJs(customerInfo));
        return Unit.INSTANCE;
    }

    /** The log handler: the page hears each line, with its level in [log]. */
    public static Unit h(PurchasesPlugin plugin, JSONObject log, String message) {
        JSObject data = toJs(Map.of("logLevel", log.optString("logLevel", "DEBUG"), "message", message));
        plugin.notifyListeners("log", data);
        return Unit.INSTANCE;
    }

    static JSObject toJs(Map<String, ?> map) {
        try {
            return JSObject.fromJSONObject(new JSONObject(map));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
