package x2;

import com.getcapacitor.JSObject;

/**
 * The payload of a banner size change, in pixels.
 */
public final class b_2 extends JSObject {
    public b_2(int width, int height) {
        put("width", width);
        put("height", height);
    }
}
