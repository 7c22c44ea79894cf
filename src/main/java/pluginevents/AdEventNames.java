package pluginevents;

/**
 * The events a full-screen ad reports while it is shown.
 */
public interface AdEventNames {
    String shownEvent();

    String failedToShowEvent();

    String dismissedEvent();
}
