/*
 * Forwards a full-screen ad's shown, failed-to-show and dismissed callbacks to the emitter as page
 * events, under the event names that names supplies.
 */
package fullscreen;

import app.errors.FailurePayload;
import app.events.EventEmitter;
import com.getcapacitor.JSObject;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import pluginevents.AdEventNames;

/**
 * Reports a full-screen ad's show events under the given names; on dismissal it first runs
 * onDismiss.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    private final AdEventNames names;
    private final EventEmitter emitter;
    private final Runnable onDismiss;

    public FullScreenCallback(AdEventNames names, EventEmitter emitter, Runnable onDismiss) {
        this.names = names;
        this.emitter = emitter;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The shown and dismissed events carry an empty object.
        emitter.notifyEvent(names.shownEvent(), new JSObject());
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The failure payload carries the ad error's message and code.
        emitter.notifyEvent(names.failedToShowEvent(), new FailurePayload(adError.getMessage(), adError.getCode()));
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // onDismiss runs first, so its work is done before listeners receive the dismissed event.
        onDismiss.run();
        emitter.notifyEvent(names.dismissedEvent(), new JSObject());
    }
}
