package app.nativead;

import android.graphics.Color;
import com.getcapacitor.JSObject;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Reads a template's style options, with defaults, and converts dp to pixels.
 */
public final class StyleResolver {
    public JSObject styleOptions;
    public float density;
    public NativeAdView adView;

    /** A color option as a color string such as "#RRGGBB"; a missing or bad one gives the default. */
    public int colorOption(String key, int defaultColor) {
        String value = styleOptions == null ? null : styleOptions.getString(key);
        if (value == null) {
            return defaultColor;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public float floatOption(String key, float defaultValue) {
        return styleOptions == null ? defaultValue : (float) styleOptions.optDouble(key, defaultValue);
    }

    public int dp(float value) {
        return Math.round(value * density);
    }
}
