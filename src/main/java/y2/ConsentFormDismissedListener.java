package y2;

import com.getcapacitor.PluginCall;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Settles a consent-form call when the form goes away: resolved, or rejected with the form's error.
 */
public final class ConsentFormDismissedListener implements ConsentForm.OnConsentFormDismissedListener {
    private final PluginCall call;

    public ConsentFormDismissedListener(PluginCall call) {
        this.call = call;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        if (error == null) {
            call.resolve();
        } else {
            call.reject(error.getMessage(), String.valueOf(error.getErrorCode()));
        }
    }
}
