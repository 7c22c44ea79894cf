/*
 * Converts a Duration to milliseconds, dropping any sub-millisecond nanoseconds.
 */
package durations;

import java.time.Duration;

public final class DurationUtils {
    private DurationUtils() {}

    public static long toMillis(Duration duration) {
        return duration.toMillis();
    }
}
