/*
 * Stand-in for Capacitor's JSObject (the Capacitor bridge cannot run here), with the short put
 * forms that the HTTP code calls. Every object the bridge hands out is one of these.
 */
package com.getcapacitor;

import org.json.JSONException;

public class y_2 extends JSObject {
    public y_2() {
        super();
    }

    public y_2(String json) throws JSONException {
        super(json);
    }

    public y_2 h(String key, String value) {
        put(key, value);
        return this;
    }

    public y_2 e(Object value, String key) {
        put(key, value);
        return this;
    }

    public y_2 i(String key, boolean value) {
        put(key, value);
        return this;
    }

    public y_2 d_3(String key, int value) {
        put(key, value);
        return this;
    }
}
