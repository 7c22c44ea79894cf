package x2;

import com.getcapacitor.JSObject;

/**
 * The payload of a banner size change, in pixels.
 */
public final class BannerSize extends JSObject {
    public BannerSize(int width, int height) {
        put("width", width);
        put("height", height);
    }
}
