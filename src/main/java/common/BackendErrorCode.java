package common;

/** The purchases backend's error codes that the app reads. */
public enum BackendErrorCode {
    BackendInvalidSubscriberAttributes(7263);

    private final int value;

    BackendErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
