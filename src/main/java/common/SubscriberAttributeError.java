package common;

/** A subscriber attribute that the backend refused: its key, and the error code it gave. */
public final class SubscriberAttributeError {
    public final String key;
    public final Integer code;
    public final String message;

    public SubscriberAttributeError(String key, Integer code, String message) {
        this.key = key;
        this.code = code;
        this.message = message;
    }
}
