package u3;

/** Work that runs with the event store held; answers its result. */
public interface b_2 {
    Object b();
}
