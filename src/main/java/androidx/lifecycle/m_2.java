package androidx.lifecycle;

/** Where an owner is in its lifecycle, in order. */
public enum m_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    Lifecycle.State toState() {
        return Lifecycle.State.values()[ordinal()];
    }
}
