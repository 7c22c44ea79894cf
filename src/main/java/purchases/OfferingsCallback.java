/*
 * Provides a two-argument callback whose behaviour is chosen by the kind value passed to the
 * constructor; the two static instances cover both kinds. Kind 0 takes optional offerings and an
 * optional purchases error, writes a debug log line for a successful or failed fresh fetch, and
 * returns Unit. Any other kind takes a purchases error and a list of subscriber attribute errors
 * and returns a Boolean. That Boolean is false only when the error has the
 * invalid-subscriber-attributes code and each listed attribute error has the backend
 * invalid-attributes code on a key starting with "$".
 */
package purchases;

import common.BackendErrorCode;
import purchases.logging.LogConfig;
import purchases.logging.LogRegistry;
import common.SubscriberAttributeError;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class OfferingsCallback extends runtime.Lambda implements Function2 {
    public static final OfferingsCallback FETCH_RESULT_LOGGER = new OfferingsCallback(2, 0);
    /**
     * Kind 1 reaches the default branch, so any kind other than 0 behaves the same way.
     */
    public static final OfferingsCallback ATTRIBUTE_ERROR_CHECK = new OfferingsCallback(2, 1);

    /**
     * Fixed at construction and read on every invoke to pick the branch.
     */
    public final int kind;

    public OfferingsCallback(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Offerings offerings = (Offerings) first;
                final PurchasesError purchasesError = (PurchasesError) second;
                // When both offerings and error are null, description stays null and the message
                // ends in "null".
                String description = null;
                if (offerings != null) {
                    final LogLevel logLevel = LogLevel.DEBUG;
                    final String message = "Fresh offerings fetch completed successfully";
                    Logger logger = LogRegistry.logger;
                    // Logging happens only when the configured level is DEBUG or earlier in enum
                    // order.
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        com.google.android.gms.internal.play_billing.SharedHelpers.logDebug(logLevel, new StringBuilder("[Purchases] - "), logger, message);
                    }
                } else {
                    final LogLevel logLevel2 = LogLevel.DEBUG;
                    // Without an error the description stays null.
                    if (purchasesError != null) {
                        description = purchasesError.code.getDescription();
                    }
                    final String failureMessage = "Fresh offerings fetch failed: ".concat(String.valueOf(description));
                    Logger logger2 = LogRegistry.logger;
                    if (LogConfig.level.compareTo(logLevel2) <= 0) {
                        logger2.log(com.google.android.gms.internal.play_billing.SharedHelpers.logTag(logLevel2, new StringBuilder("[Purchases] - ")), failureMessage);
                    }
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                PurchasesError error = (PurchasesError) first;
                List errors = (List) second;
                // Either argument being null throws here, after the casts.
                Intrinsics.checkNotNullParameter(error, "error");
                Intrinsics.checkNotNullParameter(errors, "attributeErrors");
                // true unless every attribute error is an invalid reserved ("$") attribute
                boolean result = true;
                // With any other error code the loop is skipped and the result stays true.
                if (error.code == PurchasesErrorCode.InvalidSubscriberAttributesError) {
                    // An empty error list under this code also gives true.
                    if (errors.isEmpty()) {
                        return Boolean.TRUE;
                    }
                    boolean hasErrors = !errors.isEmpty();
                    // Starts false and flips to true at the first attribute error that does not
                    // match.
                    result = false;
                    if (hasErrors) {
                        Iterator it = errors.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            SubscriberAttributeError attributeError = (SubscriberAttributeError) it.next();
                            Integer code = attributeError.code;
                            int value = BackendErrorCode.BackendInvalidSubscriberAttributes.getValue();
                            // With errors [code = backend value, key "$email"], nothing matches
                            // this condition, so the result is false. Adding [code null, key
                            // "name"] makes the result true. The prefix check is case-sensitive.
                            if (code == null || code.intValue() != value || !StringsKt.startsWith(attributeError.key, "$", false)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
                return Boolean.valueOf(result);
        }
    }
}
