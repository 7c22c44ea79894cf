/*
 * Stand-in for Capacitor's PluginCall (the Capacitor bridge cannot run here): one call from the
 * page, with its options; resolve and reject answer the page through the Bridge.
 */
package com.getcapacitor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Option getters read data by key and give the default when the key is missing or holds another
 * type; resolve and reject hand the answer to the Bridge.
 */
public class PluginCall {
    private final Bridge bridge;
    private final String pluginId;
    private final String callbackId;
    private final String methodName;
    private final JSObject data;
    private boolean keepAlive;

    public PluginCall(Bridge bridge, String pluginId, String callbackId, String methodName, JSObject data) {
        this.bridge = bridge;
        this.pluginId = pluginId;
        this.callbackId = callbackId;
        this.methodName = methodName;
        this.data = data;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getMethodName() {
        return methodName;
    }

    public JSObject getData() {
        return data;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String defaultValue) {
        return data.getString(name, defaultValue);
    }

    public Integer getInt(String name) {
        return getInt(name, null);
    }

    public Integer getInt(String name, Integer defaultValue) {
        return data.getInteger(name, defaultValue);
    }

    public Long getLong(String name, Long defaultValue) {
        Object value = data.opt(name);
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : defaultValue;
    }

    public Double getDouble(String name) {
        Object value = data.opt(name);
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null;
    }

    public Float getFloat(String name, Float defaultValue) {
        Object value = data.opt(name);
        return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : defaultValue;
    }

    public Boolean getBoolean(String name) {
        return getBoolean(name, null);
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object value = data.opt(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSObject getObject(String name) {
        return getObject(name, null);
    }

    public JSObject getObject(String name, JSObject defaultValue) {
        JSObject value = data.getJSObject(name);
        return value != null ? value : defaultValue;
    }

    public JSArray getArray(String name) {
        return getArray(name, null);
    }

    public JSArray getArray(String name, JSArray defaultValue) {
        Object value = data.opt(name);
        if (!(value instanceof JSONArray)) {
            return defaultValue;
        }
        try {
            return new JSArray(value.toString());
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public void resolve() {
        bridge.sendResponseMessage(this, null, null);
    }

    public void resolve(JSObject result) {
        bridge.sendResponseMessage(this, result, null);
    }

    public void reject(String message) {
        reject(message, null, null, null);
    }

    public void reject(String message, String code) {
        reject(message, code, null, null);
    }

    public void reject(String message, Exception ex) {
        reject(message, null, ex, null);
    }

    public void reject(String message, String code, Exception ex) {
        reject(message, code, ex, null);
    }

    /**
     * ex is not used here: Capacitor's PluginCall logs a given exception before rejecting, while
     * this stub sends only message, code and the optional data.
     */
    public void reject(String message, String code, Exception ex, JSObject data) {
        JSObject error = new JSObject();
        error.put("message", message);
        error.put("code", code);
        if (data != null) {
            error.put("data", data);
        }
        bridge.sendResponseMessage(this, null, error);
    }

    public void unimplemented(String message) {
        reject(message, "UNIMPLEMENTED");
    }

    public void release(Bridge bridge) {
        keepAlive = false;
        bridge.releaseCall(this);
    }
}
