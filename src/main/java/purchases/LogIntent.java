package purchases;

/**
 * What a log line is about; LogSwitchMaps maps each to its level.
 */
public enum LogIntent {
    DEBUG,
    GOOGLE_ERROR,
    GOOGLE_WARNING,
    PURCHASE,
    WARNING
}
