package purchases;

/**
 * The case of each log intent in the purchases code's log switches: 1 and 5 log at debug, 2 is an
 * error, 3 and 10 warn.
 */
public final class LogSwitchMaps {
    public static final int[] $SwitchMap$purchases$LogIntent = {1, 2, 3, 5, 10};

    private LogSwitchMaps() {}
}
