package purchases.logging;

import purchases.LogLevel;

/**
 * The lowest level the purchases code logs at.
 */
public final class LogConfig {
    public static LogLevel level = LogLevel.INFO;

    private LogConfig() {}
}
