package purchases;

/**
 * How much the purchases code logs, from the most detailed level to errors only.
 */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
