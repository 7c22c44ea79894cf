/*
 * Forwards an ad's paid-revenue callback to the plugin as a nativeAdPaid event tagged with the
 * feed, slot and session ids. The event is sent only while owner is still the state stored under
 * adKey, so late callbacks from a replaced ad are dropped.
 */
package app.nativead;

import com.google.android.gms.ads.ResponseInfo;
import pluginevents.PaidAdEvent;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

public final class PaidEventListener implements OnPaidEventListener {
    public final NativeAdPlugin manager;
    public final String adKey;
    public final NativeAdState owner;
    public final NativeAd nativeAd;
    public final String adUnitId;
    public final String feedId;
    public final String slotKey;
    public final String sessionId;

    public PaidEventListener(NativeAdPlugin manager, String adKey, NativeAdState owner, NativeAd nativeAd,
            String adUnitId, String feedId, String slotKey, String sessionId) {
        this.manager = manager;
        this.adKey = adKey;
        this.owner = owner;
        this.nativeAd = nativeAd;
        this.adUnitId = adUnitId;
        this.feedId = feedId;
        this.slotKey = slotKey;
        this.sessionId = sessionId;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        if (manager.nativeAds.get(adKey) != owner) {
            return;
        }
        ResponseInfo response = nativeAd.getResponseInfo();
        // The response id and adapter class default to empty strings when the response or either
        // value is missing, so the event never carries null for them.
        String responseId = "";
        String adapterClass = "";
        String value;
        if (response != null && (value = response.getResponseId()) != null) {
            responseId = value;
        }
        if (response != null && (value = response.getMediationAdapterClassName()) != null) {
            adapterClass = value;
        }
        // PaidAdEvent takes the ad value, unit id and response details. The feed, slot and session
        // fields are added afterwards so the event identifies the slot that earned the revenue.
        PaidAdEvent event =
                new PaidAdEvent(adValue, adUnitId, responseId, adapterClass);
        event.put("feedId", feedId);
        event.put("slotKey", slotKey);
        event.put("sessionId", sessionId);
        manager.emit("nativeAdPaid", event);
    }
}
