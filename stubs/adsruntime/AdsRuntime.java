/* Stand-in for the Google Mobile Ads SDK's runtime (the SDK cannot run here): it logs reported exceptions. */
package adsruntime;

import adslog.AdsLogger;

public final class AdsRuntime {
    public static final AdsRuntime current = new AdsRuntime();

    public final ExceptionReporter exceptionReporter = new ExceptionReporter();

    public static final class ExceptionReporter {
        public void report(String name, Throwable error) {
            AdsLogger.warn(name, error);
        }
    }
}
