package t5;

/** Told that a task succeeded, with its result. */
public interface d_2 {
    void c(Object result);
}
