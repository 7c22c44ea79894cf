/* Stand-in for the Google Mobile Ads SDK's JSON value (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public class JsonValue {
    public final JSONObject d;

    public JsonValue(JSONObject values) {
        this.d = values;
    }
}
