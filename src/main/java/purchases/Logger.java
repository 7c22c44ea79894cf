package purchases;

/**
 * Where the purchases code's log lines go, by level.
 */
public interface Logger {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String message, Throwable error);

    /** A line whose level the caller has already checked. */
    void log(String tag, String message);
}
