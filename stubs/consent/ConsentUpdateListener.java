/*
 * Stand-in for the UMP SDK's OnConsentInfoUpdateSuccessListener (the SDK cannot run here).
 */
package consent;

public interface ConsentUpdateListener {
    void onUpdated();
}
