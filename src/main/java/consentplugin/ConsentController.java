package consentplugin;

import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;

/**
 * The plugin's consent side: the app's consent information.
 */
public final class ConsentController {
    public final ConsentInformationImpl consentInfo;

    public ConsentController(ConsentInformationImpl consentInfo) {
        this.consentInfo = consentInfo;
    }
}
