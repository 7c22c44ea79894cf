package com.google.android.gms.internal.play_billing;

import java.util.List;
import purchases.Logger;

/**
 * Small helpers shared across the app: log tags, string building and data-class hash steps.
 */
public final class SharedHelpers {
    private SharedHelpers() {}

    /** The response type a native HTTP request reads by default: 5, text. */
    public static final int TEXT_RESPONSE_TYPE = 5;

    /** The log tag "[Purchases] - LEVEL" from a builder holding the prefix. */

    public static String logTag(Object level, StringBuilder prefix) {
        return prefix.append(level).toString();
    }

    /** Logs a debug line under the level's tag. */
    public static void logDebug(Object level, StringBuilder prefix, Logger logger, String message) {
        logger.debug(logTag(level, prefix), message);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    public static String append(int value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    /** (acc + Boolean.hashCode(value)) * multiplier. */
    public static int hashStep(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    /** (acc + Integer.hashCode(value)) * multiplier. */
    public static int hashStep(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }

    /** (acc + value.hashCode()) * multiplier. */
    public static int hashStep(int acc, String value, int multiplier) {
        return (acc + value.hashCode()) * multiplier;
    }

    /** The failure of a callback list whose last index is lastIndex. */
    public static RuntimeException unnotifiedCallback(int lastIndex, List callbacks) {
        return new IllegalStateException("Callback " + lastIndex + " of " + callbacks.size() + " was not notified");
    }
}
