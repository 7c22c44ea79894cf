/*
 * Lists the error kinds, each with a public numeric code and a fixed description that
 * PurchasesError copies into its message. The numbers have gaps, so a constant's code is set
 * explicitly and does not follow its ordinal.
 */
package purchases;

/**
 * The kinds of purchases errors, each with its public code and a description.
 */
public enum PurchasesErrorCode implements common.ErrorCode {
    UnknownError(0, "Unknown error."),
    /**
     * PurchasesState.dispatchError reports userCancelled as true only for this code.
     */
    PurchaseCancelledError(1, "Purchase was cancelled."),
    StoreProblemError(2, "There was a problem with the store."),
    PurchaseNotAllowedError(3, "The device or user is not allowed to make the purchase."),
    PurchaseInvalidError(4, "One or more of the arguments provided are invalid."),
    ProductNotAvailableForPurchaseError(5, "The product is not available for purchase."),
    ProductAlreadyPurchasedError(6, "This product is already active for the user."),
    NetworkError(10, "Error performing request."),
    UnexpectedBackendResponseError(12, "Received unexpected response from the backend."),
    OperationAlreadyInProgressError(15, "The operation is already in progress."),
    InvalidSubscriberAttributesError(21, "One or more of the attributes sent could not be saved."),
    /**
     * Used when a login is attempted while IAM login is not enabled.
     */
    ConfigurationError(23, "There is an issue with your configuration."),
    UnsupportedError(24, "There was a problem with the operation."),
    CustomerInfoError(28, "There was a problem related to the customer info.");

    private final int code;
    private final String description;

    PurchasesErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
