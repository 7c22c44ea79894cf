/*
 * Stand-in for the UMP SDK's OnConsentInfoUpdateFailureListener and
 * OnConsentFormDismissedListener (the SDK cannot run here): a null error means success.
 */
package consent;

public interface FormErrorListener {
    void onResult(FormError error);
}
