package common;

import purchases.PurchasesError;
import purchases.logging.LogRegistry;

/**
 * Logs a purchases error through the log handler.
 */
public final class LogWrapper {
    private LogWrapper() {}

    public static void errorLog(PurchasesError error) {
        LogRegistry.logger.error(error.toString(), null);
    }
}
