package consentplugin;

import com.google.android.gms.internal.consent_sdk.z2_2;

/**
 * The plugin's consent side: the app's consent information.
 */
public final class ConsentController {
    public final z2_2 consentInfo;

    public ConsentController(z2_2 consentInfo) {
        this.consentInfo = consentInfo;
    }
}
