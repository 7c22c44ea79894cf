/* Stand-in for the Google Mobile Ads SDK's services (the SDK cannot run here): error reporting and the user agent. */
package adsinternal;

import adslog.AdsLogger;
import android.content.Context;
import android.os.Build;

public final class AdsServices {
    public static final AdsServices INSTANCE = new AdsServices();

    public final ErrorReporter errorReporter = new ErrorReporter();
    public final Utils utils = new Utils();

    public static final class ErrorReporter {
        public void reportError(String name, Throwable error) {
            AdsLogger.error(name, error);
        }

        public void recordError(String name, Throwable error) {
            AdsLogger.warn(name, error);
        }
    }

    public static final class Utils {
        public String buildUserAgent(Context context, String version) {
            return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ") afma-sdk-a-v" + version;
        }
    }
}
