package sync;

/** Work that runs with the event store held; answers its result. */
public interface GuardedAction {
    Object execute();
}
