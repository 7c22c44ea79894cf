package y2;

import com.getcapacitor.PluginCall;
import consent.FormError;
import consent.FormErrorListener;

/**
 * Settles a consent-form call when the form goes away: resolved, or rejected with the form's error.
 */
public final class ConsentFormDismissedListener implements FormErrorListener {
    private final PluginCall call;

    public ConsentFormDismissedListener(PluginCall call) {
        this.call = call;
    }

    @Override
    public void onResult(FormError error) {
        if (error == null) {
            call.resolve();
        } else {
            call.reject(error.message, String.valueOf(error.code));
        }
    }
}
