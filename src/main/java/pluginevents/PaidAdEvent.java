package pluginevents;

import com.getcapacitor.JSObject;
import com.google.android.gms.ads.AdValue;

/**
 * The payload of a paid event: the revenue, and the ad and response it came from.
 */
public final class PaidAdEvent extends JSObject {
    public PaidAdEvent(AdValue value, String adUnitId, String responseId, String adapter) {
        put("value", value.getValueMicros());
        put("currencyCode", value.getCurrencyCode());
        put("precision", value.getPrecisionType());
        put("adUnitId", adUnitId);
        put("responseId", responseId);
        put("adapter", adapter);
    }
}
