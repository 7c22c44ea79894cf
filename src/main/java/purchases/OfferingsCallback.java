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

/**
 * Two shared instances pick their behaviour through kind: 0 logs a fresh offerings fetch result, 1
 * checks subscriber attribute errors.
 */
public final class OfferingsCallback extends runtime.Lambda implements Function2 {
    public static final OfferingsCallback FETCH_RESULT_LOGGER = new OfferingsCallback(2, 0);
    public static final OfferingsCallback ATTRIBUTE_ERROR_CHECK = new OfferingsCallback(2, 1);

    public final int kind;

    public OfferingsCallback(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 falls to the attribute-check branch.
        switch (this.kind) {
            case 0:
                Offerings offerings = (Offerings) obj;
                final PurchasesError purchasesError = (PurchasesError) obj2;
                // When both offerings and error are null, str stays null and the message ends in
                // "null".
                String str = null;
                if (offerings != null) {
                    final LogLevel logLevel = LogLevel.DEBUG;
                    final String str2 = "Fresh offerings fetch completed successfully";
                    Logger logger = LogRegistry.logger;
                    // Logs only when the configured level is DEBUG or lower.
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        com.google.android.gms.internal.play_billing.SharedHelpers.logDebug(logLevel, new StringBuilder("[Purchases] - "), logger, str2);
                    }
                } else {
                    final LogLevel logLevel2 = LogLevel.DEBUG;
                    if (purchasesError != null) {
                        str = purchasesError.code.getDescription();
                    }
                    final String concat = "Fresh offerings fetch failed: ".concat(String.valueOf(str));
                    Logger logger2 = LogRegistry.logger;
                    if (LogConfig.level.compareTo(logLevel2) <= 0) {
                        logger2.log(com.google.android.gms.internal.play_billing.SharedHelpers.logTag(logLevel2, new StringBuilder("[Purchases] - ")), concat);
                    }
                }
                // Returns the same unit value whether the fetch succeeded or failed.
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                PurchasesError purchasesError2 = (PurchasesError) obj;
                List list = (List) obj2;
                Intrinsics.checkNotNullParameter(purchasesError2, "error");
                Intrinsics.checkNotNullParameter(list, "attributeErrors");
                // true unless every attribute error is an invalid reserved ("$") attribute
                boolean z = true;
                // Any other error code gives true.
                if (purchasesError2.code == PurchasesErrorCode.InvalidSubscriberAttributesError) {
                    // An empty list under this code also gives true.
                    if (list.isEmpty()) {
                        return Boolean.TRUE;
                    }
                    boolean z2 = !list.isEmpty();
                    z = false;
                    if (z2) {
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            SubscriberAttributeError attributeError = (SubscriberAttributeError) it.next();
                            Integer code = attributeError.code;
                            int value = BackendErrorCode.BackendInvalidSubscriberAttributes.getValue();
                            // The first entry with a null code, another code, or a key failing the
                            // "$" check makes the result true.
                            if (code == null || code.intValue() != value || !StringsKt.startsWith(attributeError.key, "$", false)) {
                                z = true;
                                break;
                            }
                        }
                    }
                }
                return Boolean.valueOf(z);
        }
    }
}
