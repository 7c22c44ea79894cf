package reporting;

import com.google.android.gms.ads.AdValue;

/**
 * Reports the revenue of an ad with its response id and adapter.
 */
public interface PaidEventReporter {
    void report(AdValue value, String responseId, String adapter);
}
