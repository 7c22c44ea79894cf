/*
 * Wraps each reported ad value, this ad unit's id, the response id and the adapter into a
 * PaidAdEvent and emits it; the app-open load callback hands this reporter to the router it sets
 * as the loaded ad's paid-event listener.
 */
package appopen;

import app.events.EventEmitter;
import com.google.android.gms.ads.AdValue;
import pluginevents.PaidAdEvent;
import reporting.PaidEventReporter;

/**
 * Reports the revenue of an ad unit's app-open ad as "appOpenAdPaid".
 */
public final class AppOpenLoadListener implements PaidEventReporter {
    private final String adUnitId;
    private final EventEmitter emitter;

    public AppOpenLoadListener(String adUnitId, EventEmitter emitter) {
        this.adUnitId = adUnitId;
        this.emitter = emitter;
    }

    @Override
    public void report(AdValue value, String responseId, String adapter) {
        emitter.notifyEvent("appOpenAdPaid", new PaidAdEvent(value, adUnitId, responseId, adapter));
    }
}
