/*
 * Stand-in for Capacitor's PluginCall (the Capacitor bridge cannot run here), with the short
 * option readers that the HTTP code calls. Every call the bridge makes is one of these, with its
 * options in {@link #e}.
 */
package com.getcapacitor;

import org.json.JSONException;

public class e0_2 extends PluginCall {
    public final y_2 e;

    public e0_2(Bridge bridge, String pluginId, String callbackId, String methodName, y_2 data) {
        super(bridge, pluginId, callbackId, methodName, data);
        this.e = data;
    }

    public String g(String name, String defaultValue) {
        return getString(name, defaultValue);
    }

    public Integer e(String name, Integer defaultValue) {
        return getInt(name, defaultValue);
    }

    public Boolean c(String name, Boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    /** The object option [name], or [defaultValue]. */
    public y_2 f(String name, y_2 defaultValue) {
        Object value = e.opt(name);
        try {
            return value instanceof org.json.JSONObject ? new y_2(value.toString()) : defaultValue;
        } catch (JSONException ex) {
            return defaultValue;
        }
    }

    /** The array option [name], or [defaultValue]. */
    public w_2 b(String name, w_2 defaultValue) {
        Object value = e.opt(name);
        try {
            return value instanceof org.json.JSONArray ? new w_2(value.toString()) : defaultValue;
        } catch (JSONException ex) {
            return defaultValue;
        }
    }
}
