package sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** The device's SDK extension level, which carries features to older releases. */
public final class SdkExtensionVersions {
    private SdkExtensionVersions() {}

    /** Needs API 30. */
    public static int extensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
