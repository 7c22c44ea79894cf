package retry;

import java.time.Duration;

/** How long a dispatched task waits before it runs: a random time between min and max. */
public enum Delay {
    NONE(Duration.ZERO, Duration.ZERO),
    DEFAULT(Duration.ZERO, Duration.ofSeconds(5)),
    LONG(Duration.ofSeconds(5), Duration.ofSeconds(10));

    private final Duration min;
    private final Duration max;

    Delay(Duration min, Duration max) {
        this.min = min;
        this.max = max;
    }

    public Duration min() {
        return min;
    }

    public Duration max() {
        return max;
    }
}
