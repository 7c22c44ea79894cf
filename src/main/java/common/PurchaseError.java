package common;

import purchases.PurchasesError;
import purchases.PurchasesErrorCode;

/** A purchases error, as the sync diagnostics take it. */
public final class PurchaseError extends PurchasesError {
    public PurchaseError(PurchasesErrorCode code, String underlyingErrorMessage) {
        super(code, underlyingErrorMessage);
    }
}
