/* Stand-in for Capacitor's JSArray (the Capacitor bridge cannot run here), with the list form that the HTTP code calls. */
package com.getcapacitor;

import java.util.List;
import org.json.JSONException;

public class w_2 extends JSArray {
    public w_2(String json) throws JSONException {
        super(json);
    }

    /** The items, as a list. */
    public List<Object> a() throws JSONException {
        return toList();
    }
}
